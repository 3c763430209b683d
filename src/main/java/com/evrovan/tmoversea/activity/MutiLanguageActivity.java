/*
 * Shows a two-row language picker, Chinese or English, and puts a check mark on the active row. On
 * creation it binds the views, then takes the language code from the saved setting or, if none is
 * saved, from the device locale, and draws the marks. Tapping a row saves the new choice through
 * LocaleUtils and redraws the marks. languageCode is the one piece of state that both paths share.
 */
package com.evrovan.tmoversea.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.LocaleUtils;
import com.evrovan.tmoversea.utils.StringUtils;

import java.util.Locale;

public class MutiLanguageActivity  extends BaseActivity implements View.OnClickListener{

    private RelativeLayout chineseLayout;
    private ImageView chineseCheck;
    private RelativeLayout englishLayout;
    private ImageView englishCheck;
    /**
     * Holds "zh-Hans" or "en" when this class sets it, or whatever LocaleUtils returns as saved;
     * refreshCheckMarks treats any value other than "zh-Hans" as English.
     */
    private String languageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_language_activity);
        initViews();
        // initViews must run first, because initLanguage attaches listeners to the fields it fills
        // and refreshCheckMarks reads them.
        initLanguage();
    }

    public void initViews(){
        chineseLayout = (RelativeLayout) findViewById(R.id.chineseLayout);
        chineseCheck = (ImageView) findViewById(R.id.chineseCheck);
        englishLayout = (RelativeLayout) findViewById(R.id.englishLayout);
        englishCheck = (ImageView) findViewById(R.id.englishCheck);
    }

    public void initLanguage() {
        String savedlanguage = LocaleUtils.getSavedName();
//			要判断一下有没有保存过语言，如果没有默认用系统语言，如果保存过用之前保存的语言，显示到页面
        if(StringUtils.isBlank(savedlanguage)){
            Configuration config = getResources().getConfiguration();
            String myLanguage = config.locale.getLanguage();
            // Only the language part of the locale is tested: "zh" maps to "zh-Hans", while "en",
            // "fr" or any other code falls back to "en".
            if(myLanguage.endsWith("zh")){
                languageCode = "zh-Hans";
            }else{
                languageCode = "en";
            }
        }else{
            languageCode = savedlanguage;
        }
        refreshCheckMarks();

        chineseLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        setHeaderTitle(getString(R.string.setting_language));

        setLeftButton(R.drawable.return_icon,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chineseLayout:
                languageCode = "zh-Hans";
                LocaleUtils.setLanguage(MutiLanguageActivity.this,Locale.SIMPLIFIED_CHINESE,languageCode);
                break;
            case R.id.englishLayout:
                languageCode = "en";
                LocaleUtils.setLanguage(MutiLanguageActivity.this,Locale.ENGLISH,languageCode);
                break;
            case R.id.rightImg:
                finish();
                break;

            default:
                break;
        }
        // Runs after every click, including rightImg and unknown ids, so the marks are redrawn
        // even when the code did not change.
        refreshCheckMarks();
    }

    /**
     * 刷新UI
     */
    public void refreshCheckMarks(){
        // A saved value such as "en", or any unexpected code, shows the English check and hides
        // the Chinese one.
        if(languageCode.equals("zh-Hans")){
            chineseCheck.setVisibility(View.VISIBLE);
            englishCheck.setVisibility(View.GONE);
        }else{
            chineseCheck.setVisibility(View.GONE);
            englishCheck.setVisibility(View.VISIBLE);
        }
    }
}
