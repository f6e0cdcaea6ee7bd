/*
 * One stored recorder call: the kind is fixed at construction, setters fill only the fields that
 * kind needs, and replayTo turns it back into the matching ChangeRecorder call.
 */
package norterex;

class ChangeRecord {
  private final ChangeKind kind;

  private String path;
  private String value1;
  private String value2;
  
  private boolean flag;

  public ChangeRecord(ChangeKind kind) {
    this.kind = kind;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setValue1(String value1) {
    this.value1 = value1;
  }

  public void setValue2(String value2) {
    this.value2 = value2;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public ChangeKind getKind() {
    return kind;
  }

  /**
   * Only CHANGED_PROPERTY_VALUE uses the flag and both values; the other two kinds replay just the
   * path, so unset fields stay null or false.
   */
  public void replayTo(ChangeRecorder stream) {
    switch (kind) {
      case LOG_DELETED:
        stream.recordRemove(path);
        break;
      case LOG_EMPTY_DIRECTORY:
        stream.recordAdd(path);
        break;
      case CHANGED_PROPERTY_VALUE:
        stream.recordChange(flag, path, value1, value2);
    }
  }
}
