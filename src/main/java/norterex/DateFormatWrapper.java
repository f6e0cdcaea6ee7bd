package norterex;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Makes a DateFormat safe to share between threads: every call goes to the wrapped format under
 * its lock.
 */
public final class DateFormatWrapper extends DateFormat {

	private final DateFormat delegate;

	public DateFormatWrapper(DateFormat delegate) {
		this.delegate = delegate;
		setCalendar(delegate.getCalendar());
		setNumberFormat(delegate.getNumberFormat());
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
		synchronized (delegate) {
			return delegate.format(date, toAppendTo, fieldPosition);
		}
	}

	@Override
	public Date parse(String source, ParsePosition pos) {
		synchronized (delegate) {
			return delegate.parse(source, pos);
		}
	}
}
