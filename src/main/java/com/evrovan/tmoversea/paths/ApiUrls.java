package com.evrovan.tmoversea.paths;

import com.evrovan.tmoversea.b.NetworkConfig;

/**
 * The server addresses and every endpoint url the app calls. The addresses start from
 * NetworkConfig and may be replaced at run time (AppUtils.applyServerConfig, the failover in
 * ConnectionRecovery); rebuildUrls then derives the endpoint urls from them again.
 */
public class ApiUrls {
    /** One TCP server address. */
    public static class Server {
        public final String host;
        public final int port;

        public Server(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    public static String httpIp = NetworkConfig.primaryHost;
    public static int httpPort = NetworkConfig.httpPort;
    public static String httpPortStr = NetworkConfig.httpPortText;
    public static String httpBaseUrl = NetworkConfig.httpUrl;

    public static String httpsIp = NetworkConfig.backupHost;
    public static int httpsPort = NetworkConfig.httpsPort;
    public static String httpsBaseUrl = NetworkConfig.httpsUrl;

    public static String failoverHttpsIp = NetworkConfig.backupIp;
    public static String failoverHttpsPort = NetworkConfig.sslPortText;

    public static String tcpIp = NetworkConfig.primaryIp;
    public static int tcpPort = NetworkConfig.sslPort;
    public static Server tcpServer;

    public static String BASE_URL;
    public static String ACCOUNT_CHECK;
    public static String ACCOUNT_INFO;
    public static String ADD_COMMENT_URL;
    public static String ADD_FENCE;
    public static String ADD_FRIEND;
    public static String AGREE_APPLY_BIND;
    public static String BABY_DETAIL_URL;
    public static String BABY_FEEDS_URL;
    public static String BIND_BABY_PHONE;
    public static String BIND_STATUS_URL;
    public static String BODY_INFO_URL;
    public static String CHAT_DETAIL_URL;
    public static String CHECK_ACCOUNT;
    public static String CHECK_PHONE;
    public static String CHECK_TIMO_ONLINE;
    public static String CHECK_UPDATE_URL;
    public static String COLUMN_STATE_URL;
    public static String COLUMN_TRACKS_URL;
    public static String CONFIRM_FRIEND_REQUEST;
    public static String DELETE_BABY_FRIEND;
    public static String DELETE_COMMENT_URL;
    public static String DELETE_FENCE;
    public static String DEVICE_BIND_STATE;
    public static String FAMILY_INFO;
    public static String FAMILY_PERMISSION_URL;
    public static String FEATURE_SUPPORT;
    public static String FEED_DETAIL_URL;
    public static String FEED_LIST_URL;
    public static String FIRMWARE_STAMP;
    public static String FRIEND_LIST;
    public static String FRIEND_REQUESTS;
    public static String GET_FENCES;
    public static String INVITE_BY_PHONE;
    public static String JOIN_FAMILY_QRCODE_URL;
    public static String JOIN_FAMILY_URL;
    public static String KANKAN_PUSH_SET;
    public static String LEAVE_FAMILY;
    public static String LIKE_FEED_URL;
    public static String LOGIN_BY_SGID;
    public static String MEDALS_URL;
    public static String MODIFY_GROUP_URL;
    public static String NEARBY_POI;
    public static String NEWS_COLUMNS_URL;
    public static String NEWS_CONTENT_URL;
    public static String NEWS_LIST_URL;
    public static String PACKAGE_INFO_URL;
    public static String PASSWORD_LOGIN;
    public static String PHONE_BIND_STATUS;
    public static String POI_DETAIL;
    public static String POI_SEARCH;
    public static String POI_TIPS;
    public static String PRIVACY_STATUS;
    public static String PUBLISH_FEED_URL;
    public static String QQ_BIND;
    public static String QQ_BIND_STATUS;
    public static String QQ_RECEIVE_SWITCH;
    public static String QUERY_PATCH_URL;
    public static String RECEIVE_STATUS_URL;
    public static String RECEIVE_TOGGLE_URL;
    public static String REFRESH_TOKEN;
    public static String REGISTER;
    public static String RELATIONSHIP_URL;
    public static String REMOVE_FRIEND;
    public static String REMOVE_MEMBER;
    public static String REPORT_APP_VERSION;
    public static String REPORT_FEED_BY_TYPE_URL;
    public static String REPORT_FEED_URL;
    public static String ROLE_LIST;
    public static String ROLE_LIST_URL;
    public static String SEARCH_POI;
    public static String SEARCH_TAGS_URL;
    public static String SELECT_MEMBER;
    public static String SEND_CLIENT_ACK;
    public static String SEND_CLIENT_ID;
    public static String SEND_CODE_URL;
    public static String SEND_SMS_CODE;
    public static String SET_POSITION_MODE;
    public static String SET_TIMELINE_OPEN;
    public static String SET_TRACK_OPEN_URL;
    public static String SHARE_LOCATION;
    public static String SHARE_TRACK_URL;
    public static String SOS_SWITCH_GET;
    public static String SOS_SWITCH_SET;
    public static String STEP_BY_TIME_URL;
    public static String STEP_HISTORY_URL;
    public static String STEP_REFRESH_URL;
    public static String SUBMIT_INVITE_CODE;
    public static String TARGET_STEP_URL;
    public static String TIMO_CONFIG_GET;
    public static String TIMO_CONFIG_SET;
    public static String TRACK_LIST_URL;
    public static String TRACK_PAGE_URL;
    public static String TRACK_URL;
    public static String UNBIND_URL;
    public static String UPDATE_BABY_INFO;
    public static String UPDATE_FAMILY;
    public static String UPDATE_FENCE;
    public static String UPDATE_FRIEND_NICKNAME;
    public static String UPDATE_MEMBER_PERMISSION;
    public static String UPLOAD_FAMILY_IMAGE_URL;
    public static String UPLOAD_FEED_FILE_URL;
    public static String UPLOAD_ICON;
    public static String UPLOAD_IMAGE_URL;
    public static String URL_APP_CONFIG;
    public static String URL_BIND_STATUS;
    public static String URL_DEVICE_STATUS;
    public static String URL_RECENT_CALLS;
    public static String USER_INFO;
    public static String USER_INFO_URL;
    public static String VERIFY_CODE_URL;
    public static String VERIFY_INVITE_URL;
    public static String alarmListUrl;
    public static String alarmSetUrl;
    public static String fenceListUrl;
    public static String firmwareListUrl;
    public static String homePositionUrl;
    public static String imageUploadUrl;
    public static String statsReportUrl;
    public static String upgradeUrl;
    public static String uploadFileUrl;
    public static String uploadImageUrl;
    public static String uploadLogUrl;
    // watch page (branch watchpage): the watch's Wi-Fi, asked of the watch through the server
    public static String WIFI_SCAN;
    public static String WIFI_LIST;
    public static String WIFI_CONNECT;
    // the watch's SIM balance or data left, asked of the watch; it answers by TCP 34 "bill"
    public static String QUERY_CHARGE;
    // a watch's scene (quiet periods)
    public static String SCENE_SET;
    // watch contacts
    public static String BABY_CONTACTS;
    public static String CONTACT_INFO;
    public static String CONTACT_BATCH;
    public static String CONTACT_ADD;
    public static String CONTACT_UPDATE;
    public static String CONTACT_DELETE;
    public static String CONTACT_SORT;
    // The bedtime story schedules of the members' watches (everyday stories).
    public static String SCHEDULE_LIST_URL;
    public static String SCHEDULE_SET_URL;

    static {
        rebuildUrls();
    }

    public static void rebuildUrls() {
        tcpServer = new Server(tcpIp, tcpPort);
        BASE_URL = httpsBaseUrl;
        ACCOUNT_CHECK = BASE_URL + "/account/check";
        ACCOUNT_INFO = BASE_URL + "/account/info";
        ADD_COMMENT_URL = BASE_URL + "/add/comment";
        ADD_FENCE = BASE_URL + "/add/fence";
        ADD_FRIEND = BASE_URL + "/add/friend";
        AGREE_APPLY_BIND = BASE_URL + "/agree/apply/bind";
        BABY_DETAIL_URL = BASE_URL + "/baby/detail";
        BABY_FEEDS_URL = BASE_URL + "/baby/feeds";
        BIND_BABY_PHONE = BASE_URL + "/bind/baby/phone";
        BIND_STATUS_URL = BASE_URL + "/bind/status";
        BODY_INFO_URL = BASE_URL + "/body/info";
        CHAT_DETAIL_URL = BASE_URL + "/chat/detail";
        CHECK_ACCOUNT = BASE_URL + "/check/account";
        CHECK_PHONE = BASE_URL + "/check/phone";
        CHECK_TIMO_ONLINE = BASE_URL + "/check/timo/online";
        CHECK_UPDATE_URL = BASE_URL + "/check/update";
        COLUMN_STATE_URL = BASE_URL + "/column/state";
        COLUMN_TRACKS_URL = BASE_URL + "/column/tracks";
        CONFIRM_FRIEND_REQUEST = BASE_URL + "/confirm/friend/request";
        DELETE_BABY_FRIEND = BASE_URL + "/delete/baby/friend";
        DELETE_COMMENT_URL = BASE_URL + "/delete/comment";
        DELETE_FENCE = BASE_URL + "/delete/fence";
        DEVICE_BIND_STATE = BASE_URL + "/device/bind/state";
        FAMILY_INFO = BASE_URL + "/family/info";
        FAMILY_PERMISSION_URL = BASE_URL + "/family/permission";
        FEATURE_SUPPORT = BASE_URL + "/feature/support";
        FEED_DETAIL_URL = BASE_URL + "/feed/detail";
        FEED_LIST_URL = BASE_URL + "/feed/list";
        FIRMWARE_STAMP = BASE_URL + "/firmware/stamp";
        FRIEND_LIST = BASE_URL + "/friend/list";
        FRIEND_REQUESTS = BASE_URL + "/friend/requests";
        GET_FENCES = BASE_URL + "/fence/list";
        INVITE_BY_PHONE = BASE_URL + "/invite/by/phone";
        JOIN_FAMILY_QRCODE_URL = BASE_URL + "/join/family/qrcode";
        JOIN_FAMILY_URL = BASE_URL + "/join/family";
        KANKAN_PUSH_SET = BASE_URL + "/kankan/push/set";
        LEAVE_FAMILY = BASE_URL + "/leave/family";
        LIKE_FEED_URL = BASE_URL + "/like/feed";
        LOGIN_BY_SGID = BASE_URL + "/login/by/sgid";
        MEDALS_URL = BASE_URL + "/medals";
        MODIFY_GROUP_URL = BASE_URL + "/modify/group";
        NEARBY_POI = BASE_URL + "/nearby/poi";
        NEWS_COLUMNS_URL = BASE_URL + "/news/columns";
        NEWS_CONTENT_URL = BASE_URL + "/news/content";
        NEWS_LIST_URL = BASE_URL + "/news/list";
        PACKAGE_INFO_URL = BASE_URL + "/package/info";
        PASSWORD_LOGIN = BASE_URL + "/password/login";
        PHONE_BIND_STATUS = BASE_URL + "/phone/bind/status";
        POI_DETAIL = BASE_URL + "/poi/detail";
        POI_SEARCH = BASE_URL + "/poi/search";
        POI_TIPS = BASE_URL + "/poi/tips";
        PRIVACY_STATUS = BASE_URL + "/privacy/status";
        PUBLISH_FEED_URL = BASE_URL + "/publish/feed";
        QQ_BIND = BASE_URL + "/qq/bind";
        QQ_BIND_STATUS = BASE_URL + "/qq/bind/status";
        QQ_RECEIVE_SWITCH = BASE_URL + "/qq/receive/switch";
        QUERY_PATCH_URL = BASE_URL + "/query/patch";
        RECEIVE_STATUS_URL = BASE_URL + "/receive/status";
        RECEIVE_TOGGLE_URL = BASE_URL + "/receive/toggle";
        REFRESH_TOKEN = BASE_URL + "/refresh/token";
        REGISTER = BASE_URL + "/register";
        RELATIONSHIP_URL = BASE_URL + "/relationship";
        REMOVE_FRIEND = BASE_URL + "/remove/friend";
        REMOVE_MEMBER = BASE_URL + "/remove/member";
        REPORT_APP_VERSION = BASE_URL + "/report/app/version";
        REPORT_FEED_BY_TYPE_URL = BASE_URL + "/report/feed/by/type";
        REPORT_FEED_URL = BASE_URL + "/report/feed";
        ROLE_LIST = BASE_URL + "/contact/roles";
        ROLE_LIST_URL = BASE_URL + "/role/list";
        SEARCH_POI = BASE_URL + "/search/poi";
        SEARCH_TAGS_URL = BASE_URL + "/search/tags";
        SELECT_MEMBER = BASE_URL + "/select/member";
        SEND_CLIENT_ACK = BASE_URL + "/send/client/ack";
        SEND_CLIENT_ID = BASE_URL + "/send/client/id";
        SEND_CODE_URL = BASE_URL + "/send/code";
        SEND_SMS_CODE = BASE_URL + "/send/sms/code";
        SET_POSITION_MODE = BASE_URL + "/set/position/mode";
        SET_TIMELINE_OPEN = BASE_URL + "/set/timeline/open";
        SET_TRACK_OPEN_URL = BASE_URL + "/set/track/open";
        SHARE_LOCATION = BASE_URL + "/share/location";
        SHARE_TRACK_URL = BASE_URL + "/share/track";
        SOS_SWITCH_GET = BASE_URL + "/sos/switch/get";
        SOS_SWITCH_SET = BASE_URL + "/sos/switch/set";
        STEP_BY_TIME_URL = BASE_URL + "/step/by/time";
        STEP_HISTORY_URL = BASE_URL + "/step/history";
        STEP_REFRESH_URL = BASE_URL + "/step/refresh";
        SUBMIT_INVITE_CODE = BASE_URL + "/submit/invite/code";
        TARGET_STEP_URL = BASE_URL + "/target/step";
        TIMO_CONFIG_GET = BASE_URL + "/timo/config/get";
        TIMO_CONFIG_SET = BASE_URL + "/timo/config/set";
        TRACK_LIST_URL = BASE_URL + "/track/list";
        TRACK_PAGE_URL = BASE_URL + "/track/page";
        TRACK_URL = BASE_URL + "/track";
        UNBIND_URL = BASE_URL + "/unbind";
        UPDATE_BABY_INFO = BASE_URL + "/update/baby/info";
        UPDATE_FAMILY = BASE_URL + "/update/family";
        UPDATE_FENCE = BASE_URL + "/update/fence";
        UPDATE_FRIEND_NICKNAME = BASE_URL + "/update/friend/nickname";
        UPDATE_MEMBER_PERMISSION = BASE_URL + "/update/member/permission";
        UPLOAD_FAMILY_IMAGE_URL = BASE_URL + "/upload/family/image";
        UPLOAD_FEED_FILE_URL = BASE_URL + "/upload/feed/file";
        UPLOAD_ICON = BASE_URL + "/upload/icon";
        UPLOAD_IMAGE_URL = BASE_URL + "/upload/image";
        URL_APP_CONFIG = httpBaseUrl + "/app/config";
        URL_BIND_STATUS = BASE_URL + "/device/bind/status";
        URL_DEVICE_STATUS = BASE_URL + "/device/status";
        URL_RECENT_CALLS = BASE_URL + "/recent/calls";
        USER_INFO = BASE_URL + "/user/info";
        USER_INFO_URL = USER_INFO;
        VERIFY_CODE_URL = BASE_URL + "/verify/code";
        VERIFY_INVITE_URL = BASE_URL + "/verify/invite";
        alarmListUrl = BASE_URL + "/alarm/list";
        alarmSetUrl = BASE_URL + "/alarm/set";
        fenceListUrl = BASE_URL + "/fence/list";
        firmwareListUrl = BASE_URL + "/firmware/list";
        homePositionUrl = BASE_URL + "/home/position";
        imageUploadUrl = BASE_URL + "/image/upload";
        statsReportUrl = httpBaseUrl + "/stats/report";
        upgradeUrl = BASE_URL + "/upgrade";
        uploadFileUrl = httpBaseUrl + "/upload/file";
        uploadImageUrl = UPLOAD_IMAGE_URL;
        uploadLogUrl = httpBaseUrl + "/upload/log";
        // quick-reply phrases of a watch (ShortCutHttpManager)
        SHORTCUT_PHRASE_URL = BASE_URL + "/shortcut/phrase";
        SET_SHORTCUT_PHRASE_URL = BASE_URL + "/shortcut/phrase/set";
        WIFI_SCAN = BASE_URL + "/wifi/scan";
        WIFI_LIST = BASE_URL + "/wifi/list";
        WIFI_CONNECT = BASE_URL + "/wifi/connect";
        QUERY_CHARGE = BASE_URL + "/query/charge";
        SCENE_SET = BASE_URL + "/scene/set";
        // watch contacts
        BABY_CONTACTS = BASE_URL + "/baby/contacts";
        CONTACT_INFO = BASE_URL + "/contact/info";
        CONTACT_BATCH = BASE_URL + "/contact/batch";
        CONTACT_ADD = BASE_URL + "/contact/add";
        CONTACT_UPDATE = BASE_URL + "/contact/update";
        CONTACT_DELETE = BASE_URL + "/contact/delete";
        CONTACT_SORT = BASE_URL + "/contact/sort";
        SCHEDULE_LIST_URL = BASE_URL + "/schedule/list";
        SCHEDULE_SET_URL = BASE_URL + "/schedule/set";
        // cloud album (album)
        CLOUD_ALBUM_LIST = BASE_URL + "/cloud/album/list";
        CLOUD_ALBUM_UPLOAD = BASE_URL + "/cloud/album/upload";
        CLOUD_ALBUM_UPLOAD_MODE = BASE_URL + "/cloud/album/upload/mode";
    }

    // ---- quick-reply phrases (chatgroup)
    public static String SHORTCUT_PHRASE_URL;
    public static String SET_SHORTCUT_PHRASE_URL;

    // ---- cloud album (album)
    public static String CLOUD_ALBUM_LIST;
    public static String CLOUD_ALBUM_UPLOAD;
    public static String CLOUD_ALBUM_UPLOAD_MODE;
}
