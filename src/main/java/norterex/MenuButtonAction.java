/*
 * Action whose doAction passes the current event to its owner's showPopup.
 */
package norterex;

class MenuButtonAction extends BaseAction
{
	final MenuButton owner;

	MenuButtonAction(final MenuButton owner)
	{
		super();
		this.owner = owner;
	}

	public void doAction()
	{
		owner.showPopup(getCurrentEvent());
	}
}
