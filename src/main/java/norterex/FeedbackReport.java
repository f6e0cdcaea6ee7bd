/*
 * Builds a feedback e-mail: the address, a subject with the product version, and a body listing
 * selected system properties. Static helpers give the support menu title and its description.
 */
package norterex;

public final class FeedbackReport extends MailToAction
{
	@Override
	protected String buildDescription() {
		return "feedback@vendor.example";
	}

	@Override
	protected String getSubject() {
		NorteRexVersion version = NorteRexVersion.getInstance();
		return "Feedback to NorteRex " + version.getVersion();
	}

	@Override
	protected String getBody() {
		StringBuilder strb = new StringBuilder();
		strb.append( "System Details\n" );
		appendProperty( "os.name", strb );
		appendProperty( "os.version", strb );
		appendProperty( "java.runtime.name", strb );
		appendProperty( "java.runtime.version", strb );
		appendProperty( "norterex.home", strb );
		return strb.toString();
	}

	private void appendProperty( String key, StringBuilder strb ) {
		strb.append( key ).append( ": " ).append( System.getProperty( key ) ).append( "\n" );
	}

	/**
	 * Translated through CommonTexts, unlike the fixed description below.
	 */
	public static String getSupportTitle() {
		return CommonTexts.translate( "Contact Support" );
	}

	public static String getSupportDescription() {
		return "Send an e-mail to feedback@vendor.example.";
	}
}
