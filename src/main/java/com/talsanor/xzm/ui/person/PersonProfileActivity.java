/*
 * Shows a read-only profile for the user id given in the intent, reading every field from the
 * locally cached profile. initView runs in both onCreate and onResume, so the page is rebuilt from
 * the cache each time it comes back to the front. Money and the edit button are shown only when
 * the id matches the signed-in user. Empty optional text fields fall back to the text the layout
 * first had.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.setting.EditUserProfileActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

/**
 * Read-only profile page for the user whose id comes in the "talsanorID" extra. It is built from
 * the locally cached profile.
 */
public class PersonProfileActivity extends BaseActivity {

    private Context context;
    private ImageView userProfileAvatar;
    private TextView userProfileNickname;
    private ImageView userProfileSex;
    private TextView userProfileAge;
    private TextView userProfileSign;
    private TextView userProfileCompany;
    private TextView userProfileIdiograph;
    private TextView userProfileJob;
    private TextView userProfileSchool;
    private TextView userProfileLocation;
    private RelativeLayout buttonLayout;
    private TextView tvTitle;
    private Button editButton;

    private String nickName;
    private String avatar;
    private String idiograph;
    private String sex;
    private String birthday;
    private String location;
    private String job;
    private String company;
    private String school;
    private LinearLayout personMoney;
    private String experience;
    private TextView userExperience;
    private TextView userMoney;
    private String money;
    private int talsanorID;
    private CustomerInfo cusInfo;

    /**
     * initView also runs from onResume, so on first start the views are filled twice. The onResume
     * run is what picks up changes saved in EditUserProfileActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_center);
        context = PersonProfileActivity.this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * A missing "talsanorID" extra becomes 0. The cached profile is then read with that id, and
     * its fields are copied into plain string fields.
     */
    private void getIntentData() {
        CommonService service = new CommonService(context);
        talsanorID = getIntent().getIntExtra("talsanorID", 0);
        cusInfo = (CustomerInfo) service.commonGetObjectData(
                9, talsanorID);
        nickName = cusInfo.getNickName();
        avatar = cusInfo.getAvatar();
        idiograph = cusInfo.getValue();
        sex = cusInfo.getSex();
        birthday = cusInfo.getBirthday();
        location = cusInfo.getAddress();
        job = cusInfo.getProfession();
        company = cusInfo.getCompany();
        school = cusInfo.getSchool();
        experience = cusInfo.getExperience();
        money = cusInfo.getIntegral();

    }

    private void initView() {

        getIntentData();
        userProfileAvatar = (ImageView) findViewById(R.id.user_profile_avatar);
        UserInfoUtils.setAvatar(avatar, userProfileAvatar);
        userProfileNickname = (TextView) findView(R.id.user_profile_nickname);
        if (!TextUtils.isEmpty(nickName)) {
            userProfileNickname.setText(nickName);
        }
        userProfileSex = (ImageView) findViewById(R.id.user_profile_sex);
        UserInfoUtils.setUserSex(sex, userProfileSex);
        userProfileAge = (TextView) findViewById(R.id.user_profile_age);
        userProfileSign = (TextView) findViewById(R.id.user_profile_sign);
        // With no birthday, both age and star sign are cleared; otherwise both are worked out from
        // the birthday by Utils.
        if(TextUtils.isEmpty(birthday)) {
            userProfileAge.setText("");
            userProfileSign.setText("");
        } else {
            userProfileSign.setText(Utils.getSign(birthday));
            userProfileAge.setText(Integer.toString(Utils.getAge(birthday)));
        }
        userProfileCompany = (TextView) findViewById(R.id.user_profile_company);
        setTextOrDefault(userProfileCompany, company);
        userProfileIdiograph = (TextView) findViewById(R.id.user_profile_idiograph);
        UserInfoUtils.setHtmlText(idiograph, userProfileIdiograph);
        userProfileLocation = (TextView) findViewById(R.id.user_profile_location);
        setTextOrDefault(userProfileLocation, location);
        userProfileJob = (TextView) findViewById(R.id.user_profile_job);
        setTextOrDefault(userProfileJob, job);
        userProfileSchool = (TextView) findViewById(R.id.user_profile_school);
        setTextOrDefault(userProfileSchool, school);
        userMoney = (TextView) findViewById(R.id.user_profile_money);
        // The text view is made visible here, but its enclosing layout is hidden below when the
        // profile is not the signed-in user's.
        userMoney.setVisibility(View.VISIBLE);
        UserInfoUtils.setNotEmptyText(money, userMoney);

        personMoney = (LinearLayout) findViewById(R.id.money_layout);
        if (talsanorID != Customer.talsanorId) {
            personMoney.setVisibility(View.GONE);
        }

        userExperience = (TextView) findViewById(R.id.user_profile_experience);
        // An empty experience leaves the text view as it was, which can be the value from an
        // earlier run of initView.
        if (!TextUtils.isEmpty(experience)) {
            userExperience.setText(UserInfoUtils.cutNumber(experience));

        }
        buttonLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        buttonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        editButton = (Button) findViewById(R.id.inclue_edit);
        tvTitle.setText(getResources().getString(R.string.profile_show));

        // Editing is offered only on the signed-in user's own profile.
        if (Customer.talsanorId == talsanorID) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ListCommonMethod.getInstance().commonJump(context,
                            EditUserProfileActivity.class);
                }
            });
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call for a view, saves its layout text in the view's tag as a default. Later
     * calls, including those from onResume, reuse that default. For example, value "" shows the
     * layout text, "Acme" shows "Acme", and a later "" shows the layout text again instead of
     * "Acme".
     */
    private void setTextOrDefault(TextView view, String value) {
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }
        view.setText(TextUtils.isEmpty(value) ? (CharSequence) view.getTag() : value);
    }
}
