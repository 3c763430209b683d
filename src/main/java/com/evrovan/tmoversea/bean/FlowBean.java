/*
 * Models one feed entry that holds a raw JSON string in config and a typed payload in data.
 * convert fills data by choosing a nested payload class from the int type and parsing config into
 * it with the supplied Gson. Callers must set type and config before calling convert, because data
 * stays unset until then. The nested static classes define the JSON shapes that can be parsed, and
 * the generic T is only asserted through unchecked casts.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class FlowBean<T> implements Serializable{
	/**
	 * The codes run from 1 to 23 with no gaps, and each one has its own case in convert.
	 */
	public static final int TYPE_MORNING				= 1;
	public static final int TYPE_STORY					= 2;
	public static final int TYPE_BIND					= 3;
	public static final int TYPE_ALARM					= 4;
	public static final int TYPE_FENCE					= 5;
	public static final int TYPE_PHONE_CALL_IN			= 6;
	public static final int TYPE_PHONE_CALL_OUT			= 7;
	public static final int TYPE_PHONE_CALL_OUT_REJECT	= 8;
	public static final int TYPE_SOS                    = 9;
	public static final int TYPE_SPORT                  = 10;
	public static final int TYPE_WEATHER                = 11;
	public static final int TYPE_GUIDE                  = 12;
	public static final int TYPE_FRIEND                 = 13;
	public static final int TYPE_GUIDE_ANOTHER          = 14;
	public static final int TYPE_SPORT_MEDAL            = 15;
	public static final int TYPE_SPORT_SUMMARY          = 16;
	public static final int TYPE_DEL_FRIEND             = 17;
	public static final int TYPE_UNBIND                 = 18;
	public static final int TYPE_PHONE_CALL_IN_REJECT   = 19;
	public static final int TYPE_VIDEO_CALL_IN_SUCCESS  = 20;
	public static final int TYPE_VIDEO_CALL_IN_FAILURE  = 21;
	public static final int TYPE_VIDEO_CALL_OUT_SUCCESS = 22;
	public static final int TYPE_VIDEO_CALL_OUT_FAILURE = 23;

	public long id;
	public int type;
	public String content;
	public long stamp;
	/**
	 * config is the JSON text that convert parses, and data holds the parsed result.
	 */
	public String config;
	public T data;

	/**
	 * If config is null, or type matches no case, data is left as it was. The cast to T is
	 * unchecked because of erasure, so a mismatch only fails where data is later used as another
	 * type. For example, type 5 with config {"lon":1.5,"lat":2.0} gives a Fence with lon 1.5 and
	 * lat 2.0. A malformed config makes Gson throw, and that exception is not caught here.
	 */
	public void convert(Gson gson) {
		if(config != null) {
			switch (type) {
				case TYPE_MORNING:
					data  = (T) gson.fromJson(config, Morning.class);
					break;
				case TYPE_STORY:
					data  = (T) gson.fromJson(config, Story.class);
					break;
				case TYPE_BIND:
					data  = (T) gson.fromJson(config, Bind.class);
					break;
				// Case order does not affect matching, so UNBIND and PHONE_CALL_IN_REJECT can sit
				// away from their numeric neighbours.
				case TYPE_UNBIND:
					data  = (T) gson.fromJson(config, Unbind.class);
					break;
				case TYPE_ALARM:
					data  = (T) gson.fromJson(config, Alarm.class);
					break;
				case TYPE_FENCE:
					data  = (T) gson.fromJson(config, Fence.class);
					break;
				case TYPE_PHONE_CALL_IN:
					data  = (T) gson.fromJson(config, PhoneCallIn.class);
					break;
				case TYPE_PHONE_CALL_OUT:
					data  = (T) gson.fromJson(config, PhoneCallOut.class);
					break;
				case TYPE_PHONE_CALL_OUT_REJECT:
					data  = (T) gson.fromJson(config, PhoneCallOutReject.class);
					break;
				case TYPE_PHONE_CALL_IN_REJECT:
					data  = (T) gson.fromJson(config, PhoneCallInReject.class);
					break;
				case TYPE_SOS:
					data  = (T) gson.fromJson(config, Sos.class);
					break;
				case TYPE_SPORT:
					data  = (T) gson.fromJson(config, Sport.class);
					break;
				case TYPE_WEATHER:
					data  = (T) gson.fromJson(config, Weather.class);
					break;
				case TYPE_GUIDE:
					data  = (T) gson.fromJson(config, Guide.class);
					break;
				case TYPE_FRIEND:
					data  = (T) gson.fromJson(config, Friend.class);
					break;
				case TYPE_GUIDE_ANOTHER:
					data  = (T) gson.fromJson(config, GuideAnother.class);
					break;
				case TYPE_SPORT_MEDAL:
					data  = (T) gson.fromJson(config, SportMedal.class);
					break;
				case TYPE_SPORT_SUMMARY:
					data  = (T) gson.fromJson(config, SportSummary.class);
					break;
				case TYPE_DEL_FRIEND:
					data  = (T) gson.fromJson(config, DelFriend.class);
					break;
				case TYPE_VIDEO_CALL_IN_SUCCESS:
					data  = (T) gson.fromJson(config, VideoCallInSuccess.class);
					break;
				case TYPE_VIDEO_CALL_IN_FAILURE:
					data  = (T) gson.fromJson(config, VideoCallInFailure.class);
					break;
				case TYPE_VIDEO_CALL_OUT_SUCCESS:
					data  = (T) gson.fromJson(config, VideoCallOutSuccess.class);
					break;
				case TYPE_VIDEO_CALL_OUT_FAILURE:
					data  = (T) gson.fromJson(config, VideoCallOutFailure.class);
					break;
			}
		}
	}

	/**
	 * Gson matches JSON keys to these field names, so renaming a field breaks parsing of that key.
	 */
	public static class Morning implements Serializable{
		public String name;
		public String cover;
		public String voice;
		public int len;
	}

	public static class Story implements Serializable{
		public String name;
		public String cover;
		public String voice;
		public int story_id;
		public int len;
	}

	public static class Bind implements Serializable{
		public String guide;
		public String img;
		public int w;
		public int h;
	}

	/**
	 * Unbind and Alarm declare no fields, so convert gives an empty instance whose only
	 * information is its class.
	 */
	public static class Unbind implements Serializable{

	}

	public static class Alarm implements Serializable{

	}

	public static class Fence implements Serializable{
		public double lon;
		public double lat;
		public String action;
		public String img;
		public int w;
		public int h;
	}

	/**
	 * len is a String in the call payloads, while Morning and Story use an int len.
	 */
	public static class PhoneCallIn implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class PhoneCallInReject implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class VideoCallInSuccess implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class VideoCallInFailure implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class VideoCallOutSuccess implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class VideoCallOutFailure implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	public static class PhoneCallOut implements Serializable{
		public String len;
		public String add;
		public double lon;
		public double lat;
	}

	/**
	 * This payload has phone where the other call payloads have len.
	 */
	public static class PhoneCallOutReject implements Serializable{
		public String phone;
		public String add;
		public double lon;
		public double lat;
	}

	public static class Sos implements Serializable{
		public String img;
		public double lon;
		public double lat;
		public String action;
		public int w;
		public int h;
	}

	public static class Sport implements Serializable{
		public String img;
		public String action;
		public int w;
		public int h;
	}

	public static class SportMedal implements Serializable{
		public String img;
		public String action;
		public int w;
		public int h;
	}

	public static class SportSummary implements Serializable{
		public String img;
		public int w;
		public int h;
	}

	public static class Weather implements Serializable{
		public String location;
	}

	public static class Guide implements Serializable{
		public String action;
	}

	/**
	 * This type is a String inside the payload, separate from FlowBean's own int type.
	 */
	public static class GuideAnother implements Serializable{
		public String type;
	}

	/**
	 * Friend and DelFriend share the same three fields and differ only in which type code selects
	 * them.
	 */
	public static class Friend implements Serializable{
		public String head;
		public String name;
		public int id;
	}

	public static class DelFriend implements Serializable{
		public String head;
		public String name;
		public int id;
	}

}
