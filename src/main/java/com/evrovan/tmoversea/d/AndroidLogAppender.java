/*
 * Log4j appender that sends each logging event to the Android Log API. The message text comes from
 * the appender's regular layout and the tag from a separate tag layout, both formatted from the
 * same event. With the shortest constructors the tag is the logger category and the message is the
 * event message plus a line separator. close() does nothing.
 */
package com.evrovan.tmoversea.d;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class AndroidLogAppender extends AppenderSkeleton {

	// 用于生成日志tag
	protected Layout tagLayout;

	/**
	 * The tag layout is kept in its own field, while the message layout goes through setLayout so
	 * that append can read it back with getLayout().
	 */
	public AndroidLogAppender(Layout messageLayout, Layout tagLayout) {
		this.tagLayout = tagLayout;
		setLayout(messageLayout);
	}

	/**
	 * The PatternLayout %c produces the logger category, so by default each Android tag is the
	 * logger name.
	 */
	public AndroidLogAppender(Layout messageLayout) {
		this(messageLayout, new PatternLayout("%c"));
	}

	/**
	 * %m%n formats the event message followed by the line separator.
	 */
	public AndroidLogAppender() {
		this(new PatternLayout("%m%n"));
	}

	@Override
	public void close() {
	}

	/**
	 * Returning true tells log4j that this appender needs a layout to format messages.
	 */
	@Override
	public boolean requiresLayout() {
		return true;
	}

	@Override
	protected void append(LoggingEvent event) {
		// The level picks the Log method: trace verbose, debug debug, info info, warn warn,
		// error error, fatal wtf. Any other level is dropped without logging.
		switch (event.getLevel().toInt()) {
			case Level.TRACE_INT:
				// When the event carries a throwable, the three-argument Log overload is used so
				// the stack trace is logged along with the message; otherwise only the formatted
				// text is logged.
				if (event.getThrowableInformation() != null) {
					Log.v(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.v(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
			case Level.DEBUG_INT:
				if (event.getThrowableInformation() != null) {
					Log.d(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.d(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
			case Level.INFO_INT:
				if (event.getThrowableInformation() != null) {
					Log.i(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.i(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
			case Level.WARN_INT:
				if (event.getThrowableInformation() != null) {
					Log.w(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.w(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
			case Level.ERROR_INT:
				if (event.getThrowableInformation() != null) {
					Log.e(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.e(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
			case Level.FATAL_INT:
				if (event.getThrowableInformation() != null) {
					Log.wtf(this.getTagLayout().format(event), this.getLayout().format(event),
							event.getThrowableInformation().getThrowable());
				} else {
					Log.wtf(this.getTagLayout().format(event), this.getLayout().format(event));
				}
				break;
		}
	}

	/**
	 * Used by append to build the tag; it returns the layout given at construction, or a %c layout
	 * when none was given.
	 */
	public Layout getTagLayout() {
		return tagLayout;
	}
}
