package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;

import java.util.ArrayList;
import java.util.List;

public class ContactFormUtils {

    /**
     * The settings every page the app shows in a web view shares: its scripts run, and its text
     * keeps the page's own size whatever the system's font scale.
     */
    public static void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
    }

    /**
     * The last Wi-Fi scan's entry for the network with this BSSID, or null when the scan has none
     * (or the BSSID is null).
     */
    public static ScanResult findScanResult(String bssid) {
        if (bssid == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) AppContextLike.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (bssid.equalsIgnoreCase(result.BSSID)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * The network's security read from its scan entry's capabilities (e.g. "[WPA2-PSK-CCMP][ESS]"
     * is wpa2); without an entry the scan is searched by BSSID, and null is returned when the
     * network is not found.
     */
    public static WifiAuthType getAuthType(ScanResult scanResult, String bssid) {
        ScanResult result = scanResult != null ? scanResult : findScanResult(bssid);
        if (result == null) {
            return null;
        }
        String capabilities = result.capabilities != null ? result.capabilities : "";
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return WifiAuthType.wpa2;
        }
        if (capabilities.contains("WPA")) {
            return WifiAuthType.wpa;
        }
        if (capabilities.contains("WEP")) {
            return WifiAuthType.wep;
        }
        return WifiAuthType.none;
    }

    // contact form checks

    /**
     * The number without the spaces and dashes people type or phone books put between digits.
     */
    public static String formatPhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[\\s-]", "");
    }

    /**
     * formatPhone, also without brackets and a +86 country prefix.
     */
    public static String normalizePhone(String phone) {
        String number = formatPhone(phone).replaceAll("[()]", "");
        return number.startsWith("+86") ? number.substring(3) : number;
    }

    /**
     * A number the watch cannot dial: blank, or other than 2 to 20 digits after an optional +.
     */
    public static boolean isPhoneInvalid(Context context, String phone) {
        return phone == null || !phone.matches("\\+?\\d{2,20}");
    }

    /**
     * True, after a toast, when the contact cannot be saved: its number or an extra number is not
     * dialable, or it holds one number twice. False when it may be saved.
     */
    public static boolean isValidContact(ContactBean contact, String timoId) {
        if (isPhoneInvalid(null, contact.phone)) {
            ToastHelper.showToastRes(R.string.phone_num_invalid);
            return true;
        }
        if (hasInvalidExtension(contact, null)) {
            ToastHelper.showToastRes(R.string.extensionPhoneNotValid);
            return true;
        }
        if (repeatedNumber(contact) != null) {
            ToastHelper.showToastRes(R.string.jchange);
            return true;
        }
        return false;
    }

    /**
     * True when the contact has no number or no name, or an extra number is blank.
     */
    public static boolean hasEmptyField(ContactBean contact, Context context) {
        if (AppUtils.isBlank(contact.phone) || AppUtils.isBlank(contact.name)) {
            return true;
        }
        for (String ext : contact.ext) {
            if (AppUtils.isBlank(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when another contact of the watch already holds the contact's number or one of its
     * extra numbers.
     */
    public static boolean isDuplicateContact(ContactBean contact, String timoId) {
        for (String number : numbersOf(contact)) {
            if (heldByOther(contact, timoId, number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when there are more than two extra numbers or one of them is not dialable.
     */
    public static boolean hasInvalidExtension(ContactBean contact, Context context) {
        if (contact.ext.size() > 2) {
            return true;
        }
        for (String ext : contact.ext) {
            if (isPhoneInvalid(context, ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the extra numbers may be saved; otherwise false, with the reason in statusText.
     */
    public static boolean validateExtNumbers(ContactBean contact, String timoId, TextView statusText) {
        if (hasInvalidExtension(contact, null)) {
            return fail(statusText, R.string.extensionPhoneNotValid, "");
        }
        return checkNumbers(contact, timoId, statusText, contact.ext);
    }

    /**
     * True when the contact's number may be saved; otherwise false, with the reason in statusText.
     */
    public static boolean validatePhoneNumber(ContactBean contact, TextView statusText, String timoId) {
        if (isPhoneInvalid(null, contact.phone)) {
            return fail(statusText, R.string.phone_num_invalid, "");
        }
        List<String> numbers = new ArrayList<String>();
        numbers.add(contact.phone);
        return checkNumbers(contact, timoId, statusText, numbers);
    }

    private static boolean checkNumbers(ContactBean contact, String timoId, TextView statusText, List<String> numbers) {
        String repeated = repeatedNumber(contact);
        if (repeated != null) {
            return fail(statusText, R.string.jchange, repeated);
        }
        for (String number : numbers) {
            if (heldByOther(contact, timoId, number)) {
                return fail(statusText, R.string.phone_duplicate_error, number);
            }
        }
        statusText.setVisibility(View.INVISIBLE);
        return true;
    }

    private static boolean fail(TextView statusText, int messageId, String number) {
        statusText.setText(number + statusText.getContext().getString(messageId));
        statusText.setVisibility(View.VISIBLE);
        return false;
    }

    private static List<String> numbersOf(ContactBean contact) {
        List<String> numbers = new ArrayList<String>();
        numbers.add(contact.phone);
        numbers.addAll(contact.ext);
        return numbers;
    }

    /**
     * A number the contact holds twice (as its number and an extra one, or as two extra ones).
     */
    private static String repeatedNumber(ContactBean contact) {
        List<String> numbers = numbersOf(contact);
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.subList(i + 1, numbers.size()).contains(numbers.get(i))) {
                return numbers.get(i);
            }
        }
        return null;
    }

    private static boolean heldByOther(ContactBean contact, String timoId, String number) {
        for (ContactBean other : ContactDao.getInstance().getOtherDeviceContacts(timoId)) {
            if (other.user_id != contact.user_id && numbersOf(other).contains(number)) {
                return true;
            }
        }
        return false;
    }
}
