/*
 * Defers creation of the SVN username and password dialog until produce is called.
 */
package norterex;

class LoginPanelFactory implements Provider
{
    final SvnUrl location;
    final String realm;
    final SvnCredentials credentials;
    final SvnAuthenticationManager context;

    LoginPanelFactory(SvnAuthenticationManager settings, SvnUrl location, String realm, SvnCredentials credentials) {
        this.context = settings;
        this.location = location;
        this.realm = realm;
        this.credentials = credentials;
    }

    public SvnLoginDialog produce()
    {
        // The realm becomes the dialog's hint, and the manager's session settings act as its
        // secret store.
        return new SvnLoginDialog(location,
                realm,
                credentials,
                context.sessionSettings);
    }
}
