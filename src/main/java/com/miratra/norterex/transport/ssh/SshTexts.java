/*
 * Supplies the fixed English captions, descriptions and hints shown when choosing the SSH client.
 */
package com.miratra.norterex.transport.ssh;

public final class SshTexts {

  public static String getTitle() {
    return "SSH Client";
  }

  public static String getDescription() {
    return "If you are using SSH to connect to other Git repositories, select what SSH client to use.";
  }

  /**
   * Appends the Preferences note to getDescription's text with a single space between.
   */
  public static String getDescriptionWithPreferences() {
    return getDescription() + " You can change it later in the Preferences.";
  }

  public static String getSystemClientLabel() {
    return "Use system SSH client";
  }

  public static String getNorteRexClientLabel() {
    return "Use NorteRex as SSH client";
  }

  /**
   * The hints are plain strings laid out as wrapping labels by SshClientChooser.
   */
  public static String getSystemClientHint() {
    return "easy to set up and use, supports public key and password authentication";
  }

  public static String getNorteRexClientHint() {
    return "may be harder to configure and use for new users, but is more flexible";
  }

}
