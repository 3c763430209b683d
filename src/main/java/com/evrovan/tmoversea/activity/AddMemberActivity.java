/*
 * Shows a QR code that another device can scan to add a member. It looks through the current
 * user's members for the first one whose binded value is "1". It encodes that member's timo_code
 * as the QR image and appends its timo_udid to the scan hint. If no member matches, the solid
 * placeholder image stays and the hint text keeps its layout default.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener{

    private TextView bindInfoText;
    private ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        setBackButton(R.mipmap.btn_back,this);
        setTitleText(getResources().getString(R.string.addever));

        bindInfoText = (TextView) findViewById(R.id.bind_info_text);
        qrImage = (ImageView) findViewById(R.id.qr_image);
        // Placeholder shown until a bound member is found below; it also stays when the member
        // list is null or empty.
        qrImage.setImageResource(R.mipmap.qrcode_solid);

        if(AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0){
            for (UserInfo.Member member: AppGlobals.currentUserInfo.members){
                // The loop breaks at the first bound member, so when several members are bound
                // only the earliest in the list is shown.
                if("1" == member.binded || "1".equals(member.binded)){
                    qrImage.setImageBitmap(AppUtils.createQrCode(member.timo_code));//生成timo_code的二维码
                    bindInfoText.setText(getString(R.string.scan_to_add) + member.timo_udid);
                    break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
