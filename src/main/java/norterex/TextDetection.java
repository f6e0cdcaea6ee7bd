/*
 * getTextFlag gives TRUE for BINARY, FALSE for TEXT and null for DETECT.
 */
package norterex;

enum TextDetection {
  TEXT(Boolean.FALSE),
  BINARY(Boolean.TRUE),
  DETECT(null);

  private final Boolean textFlag;

  TextDetection(Boolean textFlag) {
    this.textFlag = textFlag;
  }

  public Boolean getTextFlag() {
    return textFlag;
  }
}
