/*
 * Maps each page name to a fragment class and opens it inside BasePageFragActivity. Every start
 * variant funnels into launch. launch puts the argument Bundle under BUNDLE_KEY_ARGS and the
 * constant's name() under BUNDLE_KEY_NAME. fromName and getFragmentClass turn that name back into
 * the class, so renaming a constant changes the string carried in the Intent.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.tmoversea.activity.BasePageFragActivity;

/**
 * Starter for page
 */
public enum FragmentPage {

    // region Friend Page
    friendList(FriendListFragment.class),
    friendInfo(FriendFragment.class),
    friendSearch(FriendSearchFragment.class),
    friendApply(FriendApplyFragment.class),
    friendNameEdit(FriendEditNameFragment.class),
    roleCustem(RoleCustemFragment.class),
    roleCustemHead(RoleCustemHeadFragment.class),
    contactList(PhoneContactsListM1Fagment.class), // M1
    headPortraitChoice(HeadPortraitLevel1ChoiceFragment.class),
    phoneRecord(PhoneRecordFragment.class),
    contactT2List(PhoneContactsListT2Fragment.class), // T2
    roleCustomT2(PhoneT2RoleCustomFrament.class),
    roleCustomT2Head(PhoneT2RoleCustomHeadFragment.class),
    // endregion

    // region Setting Page
    timoSetPrivacy(TimoSetPrivacyFragment.class),
    sendLogFileToWX(DiagnosticInfotFragment.class),
    timoSetSaveTrfc(TimoSetSaveTrfcWifiSearchFgment.class),
    timoSetSaveTrfcAddOrDel(TimoSetSaveTrfcAddOrEditFragment.class),
    timoSetSaveTrfcSafeList(TimoSetSaveTrfcSaveListFgment.class),
    homeMoreFunction(HomeMoreFuncitonFragment.class),
    timoControlForE1(TimoControlFragment.class),
    interceptCall(InterceptCallFragment.class),
    interceptMessage(InterceptMessageFragment.class),
    // endregion

    // region Team Page
    groupChatMember(GroupChatMemberFragment.class),
    sosMsgControl(SosMsgControlFragment.class),
    // endregion

    // region Story Page
    story(StoryTabFragment.class),
    teemoAudio(TeemoAudioFragment.class),
    teemoNewsNormal(NewsDetailsNormalFragment.class),
    teemoNewsImage(NewsDetailsImageFragment.class),
    teemoNewsVideo(NewsDetailsVideoFragment.class),
    teemoPushControl(NewsPushControlFragment.class),
    ;
    // endregion

    private Class<?> fragmentClass;

    /**
     * Each constant keeps its fragment class, which is read back only through getFragmentClass.
     */
    FragmentPage(Class<?> clazz) {
        this.fragmentClass = clazz;
    }

    /**
     * Start Activity with default arguments.
     */
    public void start(Activity activity) {
        // Passing an empty Bundle means the started activity still finds BUNDLE_KEY_ARGS.
        start(activity, new Bundle());
    }

    /**
     * Start Activity with arguments.
     *
     * @param arguments - a map of key-value args
     */
    public void start(Activity activity, Bundle arguments) {
        Intent intent = new Intent(activity, BasePageFragActivity.class);
        // A flag of 0 and a request code of 0 make launch set no flags and use plain
        // startActivity.
        launch(activity, arguments, intent, 0, 0);
    }

    /**
     * Start Activity with arguments for result.
     *
     * @param arguments - a map of key-value args
     */
    public void startForResult(Activity activity, Bundle arguments, int requestCode) {
        Intent intent = new Intent(activity, BasePageFragActivity.class);
        // A requestCode of 0 makes launch fall back to startActivity, so no result comes back.
        launch(activity, arguments, intent, 0, requestCode);
    }

    /**
     * Start Activity with arguments.
     *
     * @param arguments - a map of key-value args
     */
    public void start(Context context, Bundle arguments, int flag, int requestCode) {
        Intent intent = new Intent(context, BasePageFragActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, and flag is the only way to add it here.
        launch(context, arguments, intent, flag, requestCode);
    }

    private void launch(Context context, Bundle arguments, Intent intent, int flag, int reqCode) {
        // A null Bundle is replaced by an empty one, so the extra is never null.
        Bundle args = arguments == null ? new Bundle() : arguments;
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_NAME", this.name());

        if (flag != 0) {
            // setFlags replaces the Intent's flags rather than adding to them.
            intent.setFlags(flag);
        }

        // A result is requested only when both hold. startForResult(activity, args, 1) goes to
        // startActivityForResult, but start(appContext, args, 0, 1) goes to startActivity and the
        // request code is dropped.
        if (reqCode != 0 && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }
    }

    // region Lookup

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public static FragmentPage fromName(String name) {
        // valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return FragmentPage.valueOf(name);
    }

    // endregion
}
