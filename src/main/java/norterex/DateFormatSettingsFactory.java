/*
 * Creates a fresh, empty DateFormatSettings record each time create is called.
 */
package norterex;

final class DateFormatSettingsFactory implements RecordFactory {

    public Persistable create() {
        return new DateFormatSettings();
    }
}
