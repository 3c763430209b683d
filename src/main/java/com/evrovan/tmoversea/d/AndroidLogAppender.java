package com.evrovan.tmoversea.d;

import android.util.Log;

import org.apache.a.d.j;
import org.apache.a.i;
import org.apache.a.q;

/**
 * Appender that sends logging events to the Android log, using one layout for the tag and another
 * for the message.
 */
public class AndroidLogAppender extends org.apache.a.b_2 {

	// 用于生成日志tag
	protected i layout;

	/**
	 * tagLayout is kept in this class to build the tag, and messageLayout is passed to the base
	 * class as the message layout.
	 */
	public AndroidLogAppender(i messageLayout, i tagLayout) {
		this.layout = tagLayout;
		a(messageLayout);
	}

	public AndroidLogAppender(i messageLayout) {
		// By default the tag is built from the %c pattern.
		this(messageLayout, new q("%c"));
	}

	public AndroidLogAppender() {
		// By default the message is built from the %m%n pattern.
		this(new q("%m%n"));
	}

	@Override
	public void a() {
	}

	@Override
	public boolean b() {
		return true;
	}

	@Override
	protected void a(j event) {
		// The level value picks the Log method: 5000 verbose, 10000 debug, 20000 info, 30000 warn,
		// 40000 error, 50000 wtf. Any other value is dropped without logging.
		switch (event.b().a()) {
			case 5000:
				// When the event carries throwable info, its value is passed as the third
				// argument, and without it the two-argument form is used.
				if (event.i() != null) {
					Log.v(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.v(this.getLayout().a(event), this.f().a(event));
				}
				break;
			case 10000:
				if (event.i() != null) {
					Log.d(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.d(this.getLayout().a(event), this.f().a(event));
				}
				break;
			case 20000:
				if (event.i() != null) {
					Log.i(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.i(this.getLayout().a(event), this.f().a(event));
				}
				break;
			case 30000:
				if (event.i() != null) {
					Log.w(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.w(this.getLayout().a(event), this.f().a(event));
				}
				break;
			case 40000:
				if (event.i() != null) {
					Log.e(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.e(this.getLayout().a(event), this.f().a(event));
				}
				break;
			case 50000:
				if (event.i() != null) {
					Log.wtf(this.getLayout().a(event), this.f().a(event),
							event.i().a());
				} else {
					Log.wtf(this.getLayout().a(event), this.f().a(event));
				}
				break;
		}
	}

	public i getLayout() {
		return layout;
	}
}
