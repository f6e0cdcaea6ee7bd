package norterex;

/**
 * The wizard that hosts pages; a page passes it on to the parts it creates.
 */
public interface WizardParent {
}
