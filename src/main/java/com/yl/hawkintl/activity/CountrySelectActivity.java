/*
 * Lets the user pick Canada or the USA and then opens LoginActivity with that choice. The two
 * radio buttons are kept mutually exclusive by their own listeners, which also record the choice
 * in mCountry. Tapping either surrounding row checks its radio button. The next button passes
 * mCountry as the Country extra and closes this screen.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;

public class CountrySelectActivity extends BaseActivity {
    public static final String COUNTRY = "Country";
    public static final String USA = "USA";
    public static final String CANADA = "Canada";
    /**
     * Canada is the value sent if the user taps next without picking.
     */
    private String mCountry = CANADA;
    @BindView(R.id.rb_country_canada)
    RadioButton rbCanada;
    @BindView(R.id.rb_country_usa)
    RadioButton rbUsa;
    @BindView(R.id.btn_country_select_next)
    Button btnNext;
    @BindView(R.id.rl_country_canada)
    RelativeLayout rlCanada;
    @BindView(R.id.rl_country_usa)
    RelativeLayout rlUsa;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through
        // CountrySelectActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    @Override
    protected boolean isShowBackBtn() {
        // No back button is shown; this screen is also started in a new task after the token
        // service logs the user out.
        return false;
    }

    @Override
    public void initView() {
        rbCanada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the other button fires its listener with isChecked false, which
                    // does nothing, so the two listeners never loop.
                    rbUsa.setChecked(false);
                    mCountry = CANADA;
                }
            }
        });
        rbUsa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbCanada.setChecked(false);
                    mCountry = USA;
                }
            }
        });
    }

    @OnClick({R.id.btn_country_select_next, R.id.rl_country_canada, R.id.rl_country_usa})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_country_select_next:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(COUNTRY, mCountry);
                startActivity(intent);
                // finish drops this screen, so going back from login does not return here.
                finish();
                break;
            case R.id.rl_country_canada:
                rbCanada.setChecked(true);
                break;
            case R.id.rl_country_usa:
                rbUsa.setChecked(true);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_country_select;
    }
}
