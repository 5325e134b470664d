/*
 * Runs one screen for member login and member sign-up, where the server decides which sign-up
 * fields appear and which are required. onCreate binds every view and wires the text watchers,
 * picker dialogs and buttons. Each action branches on the epark_app_flag value between the member
 * and pmmember service paths. Opening sign-up calls LoadProfileItems, whose response fills the
 * *_display_flag and *_required_flag fields and the parallel key/value lists that
 * requiredErrorCheck and the pickers read later. SignUp, eparkSignUp, LogIn and eparkLogIn post
 * form bodies through AsyncOkHttpClient and save the returned app_member_id when the server's flag
 * is "0"; otherwise they mark the rejected fields. A failed request, an error_code other than
 * "200" or a JSON parse error restarts the screen through reload.
 */
package com.jaldaza.NA1800011.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.common.Checker;
import com.jaldaza.NA1800011.common.Common;
import com.jaldaza.NA1800011.fragment.DatePickerDialogFragment;
import com.jaldaza.NA1800011.model.Jaldaza2State;
import com.jaldaza.NA1800011.okhttp3.AsyncOkHttpClient;
import com.jaldaza.NA1800011.view.CheckMarkDialog;
import com.jaldaza.NA1800011.view.SpinnerDialog;
import com.fenneno.activity.BaseLoginActivity;
import com.fenneno.enums.Function;
import com.fenneno.m.M;
import com.fenneno.util.Util;
import com.fenneno.view.YesNoDialog;
import com.fenneno.viewholder.BaseLoginActivityViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseLoginActivity<BaseLoginActivityViewHolder> {


    //ログイン
    private SharedPreferences mPreferences;
    /**
     * Login-panel inputs. Their text is read when loginRequiredErrorCheck runs and is sent as the
     * "mail" and "password" form fields by LogIn and eparkLogIn.
     */
    private EditText mPassWord;
    private EditText mMailAddress;

    /**
     * Wrappers for the two login inputs. loginRequiredErrorCheck puts its "required" message on
     * them through setError, and the text watchers clear that message once the input holds at
     * least one character.
     */
    private TextInputLayout mPassLayout;
    private TextInputLayout mMailLayout;

    /**
     * Forgotten-password link. When epark_app_flag is "1" it opens a web page taken from the
     * shared state; otherwise it starts NewPassWordActivity.
     */
    private TextView login_password_reminder;

    /**
     * Set from the login response before the UI runnable reads them. "0" in login_error_flag means
     * the login succeeded; any other value shows login_error_message in login_error_msg.
     */
    private String login_error_flag;
    private String login_error_message;

    /**
     * Sign-up field containers. mStoreLayout is a RelativeLayout rather than a TextInputLayout.
     * Sign-up errors are never shown through setError: they are shown by swapping the input's
     * background drawable and filling the matching *_error_Text view.
     */
    private TextInputLayout mSiginUpMailLayout;
    private TextInputLayout mSiginUpPassLayout;
    private TextInputLayout mSiginUpPassLayout2;
    private TextInputLayout mNickNameLayout;
    private RelativeLayout mStoreLayout;

    /**
     * Sign-up inputs. Their current text is read when SignUp or eparkSignUp builds its form body,
     * so whatever is in them at confirm time is what gets posted.
     */
    private EditText mSiginUpMailAddress;
    private EditText mSiginUpPassWord;
    private EditText mSiginUpPassWord2;
    private EditText mNickName;
    private EditText mStore;
    /**
     * Parallel lists built in the same loop from shop_list, so index i of shopNameList and index i
     * of shopIdList always describe the same shop. Both are replaced with new lists each time a
     * response carries shop_display_flag "1", and are left as they were otherwise.
     */
    private List<String> shopNameList;
    private List<String> shopIdList;

    /**
     * Id of the chosen shop, not its name. It is posted as "shop". It stays empty until the store
     * picker sets it or a failed sign-up copies shop_value back into it.
     */
    private String setStore="";

    /**
     * Input whose text is posted as "coupon_code". Its container is shown only when
     * share_code_display_flag is not "0", and requiredErrorCheck never checks it.
     */
    private TextInputLayout mReferralLayout;
    private EditText mReferral;

    /**
     * Name and furigana each have two inputs, posted as name1/name2 and furigana1/furigana2. When
     * the matching required flag is "1", requiredErrorCheck demands both halves.
     */
    private TextInputLayout mUserLayout;
    private TextInputLayout mUserLayout2;
    private TextInputLayout mFuriLayout;
    private TextInputLayout mFuriLayout2;
    private EditText mUserName;
    private EditText mUserFuri;

    private EditText mUserName2;
    private EditText mUserFuri2;

    /**
     * Address-block inputs whose text is posted as zipcode, address and tel. Each one is required
     * only when its *_required_flag is "1".
     */
    private TextInputLayout mZipcodeLayout;
    private TextInputLayout mAddressLayout;
    private TextInputLayout mPhoneLayout;
    private EditText mZipcode;
    private EditText mAddress;
    private EditText mPhone;

    /**
     * Birthday text is set through DatePickerDialogFragment. Gender, age and mail-magazine text is
     * set by SpinnerDialog choices, which show the human label here while the key to post goes
     * into setGender, setAge or setMailMagazine.
     */
    private TextInputLayout mBirthdayLayout;
    private TextInputLayout mGenderLayout;
    private TextInputLayout mAgeLayout;
    private TextInputLayout mJobLayout;
    private TextInputLayout mMailMagazineLayout;
    private EditText mBirthday;
    private EditText mGender;
    private EditText mAge;
    private EditText mJob;
    private EditText mMailMagazine;

    /**
     * Copied from a sign-up response. error_flag "1" means the whole submission was refused. Each
     * per-field flag set to "1" marks one input as rejected, and the UI runnable then paints that
     * input with the error background.
     */
    private String error_flag;
    private String mail_error_flag;
    private String password_error_flag;
    private String nick_name_error_flag;
    private String shop_error_flag;
    private String referral_error_flag;
    private String name_error_flag;
    private String name2_error_flag;
    private String furigana_error_flag;
    private String furigana2_error_flag;
    private String zipcode_error_flag;
    private String address_error_flag;
    private String phone_error_flag;
    private String birthday_error_flag;
    private String age_error_flag;
    private String gender_error_flag;
    private String job_error_flag;
    private String mailMagazine_error_flag;

    /**
     * The server's message for each field. Each one is written into the matching *_error_Text
     * view, but only when that field's *_error_flag is "1".
     */
    private String mail_error;
    private String password_error;
    private String nick_name_error;
    private String shop_error;
    private String referral_error;
    private String name_error;
    private String name2_error;
    private String furigana_error;
    private String furigana2_error;
    private String zipcode_error;
    private String address_error;
    private String phone_error;
    private String birthday_error;
    private String age_error;
    private String gender_error;
    private String job_error;
    private String mailMagazine_error;

    /**
     * Values the server returns for what was submitted. After a refused sign-up they are written
     * back into the form so the user can correct entries instead of retyping them.
     */
    private String mail_value;
    private String password_value;
    private String password_confirm_value;
    private String nick_name_value;
    private String shop_value;
    private String name_value;
    private String name2_value;
    private String furigana_value;
    private String furigana2_value;
    private String zipcode_value;
    private String address_value;
    private String phone_value;
    private String birthday_value;
    private String age_value;
    private String gender_value;
    private String job_value;

    /**
     * profile_flag holds the response's display_flag. When it is "0", the whole profile section
     * (title, name, address, phone, birthday, gender, age, job) is hidden, whatever the per-field
     * display flags say.
     */
    private TextView login_error_msg;
    private String profile_flag;

    /**
     * String flags from the profile-item responses. A display flag of "0" hides that field's
     * container, and a required flag of "1" makes requiredErrorCheck demand input. Until a
     * response arrives they are null, and because the checks call "1".equals(flag), null counts as
     * not required.
     */
    private String shop_display_flag;//店舗プルダウン取得
    private String name_display_flag;
    private String name_required_flag;
    private String furigana_display_flag;
    private String furigana_required_flag;
    private String zipcode_display_flag;
    private String zipcode_required_flag;
    private String address_display_flag;
    private String address_required_flag;
    private String tel_display_flag;
    private String tel_required_flag;
    private String birthday_display_flag;
    private String birthday_required_flag;
    private String gender_display_flag;
    private String gender_required_flag;
    private String generation_display_flag;
    private String generation_required_flag;
    private String job_display_flag;
    private String job_required_flag;

    /**
     * Set only by LoadProfileItems and eparkLoadProfileItems. Any value other than "0" reveals the
     * referral container.
     */
    private String share_code_display_flag;

    /**
     * Keys posted as "gender" and "generation". They are set by the pickers from genderKeyList and
     * ageKeyList, or copied from the echoed values after a refused sign-up. They start empty, so
     * nothing chosen posts an empty string.
     */
    private String setGender="";
    private String setAge = "";

    /**
     * Parallel key and label lists from gender_list, filled in one loop so that position i in each
     * refers to the same entry. They are rebuilt only when gender_display_flag is "1".
     */
    private List<String> genderKeyList;
    private List<String> genderValueList;

    /**
     * Parallel key and label lists from generation_list, filled like the gender lists. The age
     * picker shows the labels and posts the key found at the same index.
     */
    private List<String> ageKeyList;
    private List<String> ageValueList;

    /**
     * Buttons and the two panel roots. logInBase and signUpBase are swapped by moveToSignUpPage
     * and moveToLoginPage.
     */
    private View loginbutton;
    private View lineLogInbutton;
    private View signUpbutton;
    private View logInBase;
    private View signUpBase;
    private ImageView closeButton;
    private ImageView signupHere;
    private TextView profileTitle;
    private NestedScrollView sign_up_base;
    /**
     * Per-field error text under each sign-up input. Each is set to a message by
     * requiredErrorCheck or by the server response, and reset to null by that input's text
     * watcher.
     */
    private TextView mail_error_Text;
    private TextView pass_error_Text;
    private TextView pass2_error_Text;
    private TextView nickname_error_Text;
    private TextView store_error_Text;
    private TextView referral_error_Text;
    private TextView name_error_Text;
    private TextView name2_error_Text;
    private TextView furi_error_Text;
    private TextView furi2_error_Text;
    private TextView zipcode_error_Text;
    private TextView address_error_Text;
    private TextView phone_error_Text;
    private TextView birthday_error_Text;
    private TextView gender_error_Text;
    private TextView age_error_Text;
    private TextView profession_error_Text;
    private TextView mailMagazine_error_Text;
    /**
     * Required-field markers. The profile-item responses make the five base markers visible and
     * hide each profile marker whose *_required_flag is "0".
     */
    private TextView sign_up_mail_requisite;
    private TextView sign_up_pass_requisite;
    private TextView sign_up_pass2_requisite;
    private TextView sign_up_nickname_requisite;
    private TextView sign_up_store_requisite;
    private TextView sign_up_name_requisite;
    private TextView sign_up_name2_requisite;
    private TextView sign_up_furi_requisite;
    private TextView sign_up_furi2_requisite;
    private TextView sign_up_zipcode_requisite;
    private TextView sign_up_address_requisite;
    private TextView sign_up_phone_requisite;
    private TextView sign_up_birthday_requisite;
    private TextView sign_up_gender_requisite;
    private TextView sign_up_age_requisite;
    private TextView sign_up_profession_requisite;
    private TextView sign_up_mailMagazine_requisite;
    /**
     * Notice above the login form. Its visibility follows the LOGIN_HIDE_MESSAGE extra, and its
     * text is replaced when the config requires login.
     */
    private TextView caution_require_signin;
    /**
     * General message for the sign-up form. It is shown when the local required check fails, or
     * when the server marks at least one field.
     */
    private TextView signUpErrorMsg;
    /**
     * Mail-magazine block. Only eparkLoadProfileItems makes it visible and fills the two lists,
     * with keys "1" then "0" next to the subscribe and does-not-subscribe labels. setMailMagazine
     * is posted as "shopmail_flag" by eparkSignUp only.
     */
    private View sign_up_mailMagazineLayout;
    private List<String>  mailMagazineKeyList;
    private List<String>  mailMagazineValueList;
    private String setMailMagazine ="";

    /**
     * Read once from Common in onCreate. "1" selects the pmmember endpoints, the alternate
     * password-reminder route and the alternate sign-up route. Some handlers read
     * Common.epark_app_flag directly instead of this copy.
     */
    private String epark_app_flag; //epark限定処理フラグ

    private TextView login_caution_message;//注意文

    /**
     * Holds the four views that switch between the general login panel and the alternate login
     * panel.
     */
    private ViewHolder holder;

    /**
     * Sets the layout first, because every findViewById call and the ViewHolder constructor need
     * the inflated views. It then binds the fields, attaches listeners, loads the banner, and only
     * at the end reads the intent extras. That way a directSignUp request runs after all views and
     * listeners are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setViewHolder(new BaseLoginActivityViewHolder<>(this));

        // Must come after setContentView: the ViewHolder constructor looks its four views up on
        // this activity, and before inflation those lookups would find nothing.
        holder = new ViewHolder(this);

        // The same preferences store later receives M.share.MEMBER_NO after a successful login or
        // sign-up.
        mPreferences = getSharedPreferences(this);

        // Common.epark_app_flag must be non-null at this point, because equals is called on the
        // copy in onCreate and in several handlers.
        epark_app_flag = Common.epark_app_flag;
        Log.d("epark_app_flag","epark_app_flag: "+epark_app_flag);


        logInBase = findViewById(R.id.loginBase);
        signUpBase = findViewById(R.id.sign_up_base);
        closeButton = (ImageView)findViewById(R.id.login_close);
        loginbutton = findViewById(R.id.log_in_button);
        lineLogInbutton = findViewById(R.id.line_login_button);
        signUpbutton = findViewById(R.id.sign_up_button);
        signupHere = (ImageView)findViewById(R.id.sign_up_here);

        profileTitle = (TextView)findViewById(R.id.profile_title);
        login_error_msg = (TextView)findViewById(R.id.login_error_msg);

        // ログイン時のパスワードを忘れた場合
        login_password_reminder = (TextView)findViewById(R.id.login_password_reminder);

        //ログイン
        mPassLayout = (TextInputLayout)findViewById(R.id.passInputLayout);
        mMailLayout = (TextInputLayout)findViewById(R.id.mailInputLayout);

        //新規登録
        mSiginUpPassLayout = (TextInputLayout)findViewById(R.id.sign_up_passInputLayout);
        mSiginUpPassLayout2 = (TextInputLayout)findViewById(R.id.sign_up_pass2InputLayout);
        mSiginUpMailLayout = (TextInputLayout)findViewById(R.id.sign_up_mailInputLayout);
        mNickNameLayout = (TextInputLayout)findViewById(R.id.nicknameInputLayout);
        mStoreLayout = (RelativeLayout) findViewById(R.id.sign_up_storeInputLayout);
        mReferralLayout = (TextInputLayout)findViewById(R.id.sign_up_referralInputLayout);
        mUserLayout = (TextInputLayout)findViewById(R.id.sign_up_nameInputLayout);
        mUserLayout2 = (TextInputLayout)findViewById(R.id.sign_up_name2InputLayout);
        mFuriLayout = (TextInputLayout)findViewById(R.id.sign_up_furiInputLayout);
        mFuriLayout2 = (TextInputLayout)findViewById(R.id.sign_up_furi2InputLayout);
        mZipcodeLayout = (TextInputLayout)findViewById(R.id.sign_up_zipcodeInputLayout);
        mAddressLayout = (TextInputLayout)findViewById(R.id.sign_up_addressInputLayout);
        mPhoneLayout = (TextInputLayout)findViewById(R.id.sign_up_phoneInputLayout);
        mBirthdayLayout = (TextInputLayout)findViewById(R.id.birthdayInputLayout);
        mGenderLayout = (TextInputLayout)findViewById(R.id.sign_up_genderInputLayout);
        mAgeLayout = (TextInputLayout)findViewById(R.id.sign_up_ageInputLayout);
        mJobLayout = (TextInputLayout)findViewById(R.id.sign_up_professionInputLayout);
        mMailMagazineLayout = (TextInputLayout)findViewById(R.id.sign_up_mailMagazineInputLayout);

        //ログイン
        mPassWord = (EditText)findViewById(R.id.passInputText);
        mMailAddress = (EditText)findViewById(R.id.mailInputText);

        //新規登録
        mSiginUpMailAddress = (EditText)findViewById(R.id.sign_up_mailInputText);
        mSiginUpPassWord = (EditText)findViewById(R.id.sign_up_passInputText);
        mSiginUpPassWord2 = (EditText)findViewById(R.id.sign_up_pass2InputText);
        mNickName = (EditText)findViewById(R.id.nicknameInputText);
        mStore = (EditText)findViewById(R.id.sign_up_storeInputText);
        mReferral = (EditText)findViewById(R.id.sign_up_referralInputText);
        mUserName = (EditText)findViewById(R.id.sign_up_nameInputText);
        mUserName2 = (EditText)findViewById(R.id.sign_up_name2InputText);
        mUserFuri = (EditText)findViewById(R.id.sign_up_furiInputText);
        mUserFuri2 = (EditText)findViewById(R.id.sign_up_furi2InputText);
        mZipcode = (EditText)findViewById(R.id.sign_up_zipcodeInputText);
        mAddress = (EditText)findViewById(R.id.sign_up_addressInputText);
        mPhone = (EditText)findViewById(R.id.sign_up_phoneInputText);
        mBirthday = (EditText)findViewById(R.id.birthdayInputText);
        mGender = (EditText) findViewById(R.id.sign_up_genderInputText);
        mAge = (EditText)findViewById(R.id.sign_up_ageInputText);
        mJob = (EditText)findViewById(R.id.sign_up_professionInputText);
        mMailMagazine = (EditText) findViewById(R.id.sign_up_mailMagazineInputText);

        //新規登録エラーメッセージ
        mail_error_Text = (TextView)findViewById(R.id.mail_error_Text);
        pass_error_Text = (TextView)findViewById(R.id.pass_error_Text);
        pass2_error_Text = (TextView)findViewById(R.id.pass2_error_Text);
        nickname_error_Text = (TextView)findViewById(R.id.nickname_error_Text);
        store_error_Text = (TextView)findViewById(R.id.store_error_Text);
        referral_error_Text=(TextView)findViewById(R.id.referral_error_Text);
        name_error_Text = (TextView)findViewById(R.id.name_error_Text);
        name2_error_Text = (TextView)findViewById(R.id.name2_error_Text);
        furi_error_Text = (TextView)findViewById(R.id.furi_error_Text);
        furi2_error_Text = (TextView)findViewById(R.id.furi2_error_Text);
        zipcode_error_Text = (TextView)findViewById(R.id.zipcode_error_Text);
        address_error_Text = (TextView)findViewById(R.id.address_error_Text);
        phone_error_Text = (TextView)findViewById(R.id.phone_error_Text);
        birthday_error_Text = (TextView)findViewById(R.id.birthday_error_Text);
        gender_error_Text = (TextView)findViewById(R.id.gender_error_Text);
        age_error_Text = (TextView)findViewById(R.id.age_error_Text);
        profession_error_Text = (TextView)findViewById(R.id.profession_error_Text);
        mailMagazine_error_Text = (TextView)findViewById(R.id.mailMagazine_error_Text);

        //新規登録必須ラベル
        sign_up_mail_requisite=(TextView)findViewById(R.id.sign_up_mail_requisite);
        sign_up_pass_requisite = (TextView)findViewById(R.id.sign_up_pass_requisite);
        sign_up_pass2_requisite = (TextView)findViewById(R.id.sign_up_pass2_requisite);
        sign_up_nickname_requisite = (TextView)findViewById(R.id.sign_up_nickname_requisite);
        sign_up_store_requisite = (TextView)findViewById(R.id.sign_up_store_requisite);
        sign_up_name_requisite = (TextView)findViewById(R.id.sign_up_name_requisite);
        sign_up_name2_requisite = (TextView)findViewById(R.id.sign_up_name2_requisite);
        sign_up_furi_requisite = (TextView)findViewById(R.id.sign_up_furi_requisite);
        sign_up_furi2_requisite = (TextView)findViewById(R.id.sign_up_furi2_requisite);
        sign_up_zipcode_requisite = (TextView)findViewById(R.id.sign_up_zipcode_requisite);
        sign_up_address_requisite = (TextView)findViewById(R.id.sign_up_address_requisite);
        sign_up_phone_requisite = (TextView)findViewById(R.id.sign_up_phone_requisite);
        sign_up_birthday_requisite = (TextView)findViewById(R.id.sign_up_birthday_requisite);
        sign_up_gender_requisite = (TextView)findViewById(R.id.sign_up_gender_requisite);
        sign_up_age_requisite = (TextView)findViewById(R.id.sign_up_age_requisite);
        sign_up_profession_requisite = (TextView)findViewById(R.id.sign_up_profession_requisite);
        sign_up_base = (NestedScrollView)findViewById(R.id.sign_up_base);

        sign_up_mailMagazine_requisite = (TextView)findViewById(R.id.sign_up_mailMagazine_requisite);
        caution_require_signin = (TextView)findViewById(R.id.caution_require_signin);
        signUpErrorMsg = (TextView)findViewById(R.id.sign_up_error_message);
        sign_up_mailMagazineLayout = findViewById(R.id.sign_up_mailMagazineLayout);
        login_caution_message = (TextView)findViewById(R.id.login_caution_message);

        // The layout's own text is replaced only when Common supplies a login_page_message.
        // Whatever the text, the message is hidden altogether when epark_app_flag is "1".
        if(Common.login_page_message!=null) {
            login_caution_message.setText(Common.login_page_message);
        }
        if(epark_app_flag.equals("1")){
            login_caution_message.setVisibility(View.GONE);
        }
        // Closing goes through the base class's doBack, the same exit used after a successful
        // login or after the sign-up success dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        lineLogInbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The sign-up banner opens the sign-up flow. In the non-epark case that starts the
        // profile-item request before the form becomes visible.
        signupHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSignUpPage();
            }
        });

        // Sign-up happens in two steps. The local required check must pass first, then a
        // YesNoDialog shows the entered mail address for confirmation. Only its "OK" button sends
        // the request, to the pmmember or member endpoint depending on epark_app_flag. The modify
        // button is given no listener, so choosing it sends nothing.
        signUpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requiredErrorCheck()){
                    new YesNoDialog(LoginActivity.this).setTitleVisibility(false).setContent(getString(R.string.login_register_message) + "\n" + mSiginUpMailAddress.getText()).setNegativeButton(getString(R.string.common_modify), null).setPositiveButton("OK", new YesNoDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            if(epark_app_flag.equals("1")){
                                eparkSignUp();
                            }else {
                                SignUp();
                            }
                        }
                    }).show();
                }else{
                    // requiredErrorCheck has already marked each empty field. This adds the
                    // general "not entered" notice under the form.
                    signUpErrorMsg.setVisibility(View.VISIBLE);
                    signUpErrorMsg.setText(R.string.login_not_input);
                }
            }
        });

        login_password_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(epark_app_flag.equals("1")) {
                    // An empty riraku_reminder_url in the shared state means there is no page to
                    // open, so only a short toast is shown. Otherwise the URL is opened through
                    // the WEB_SITE function with the reissue title.
                    if(((Jaldaza2State) getState()).riraku_reminder_url.isEmpty()) {
                        Toast.makeText(getBaseActivity(),"アプリを再起動してください",Toast.LENGTH_SHORT).show();
                    }else {
                        gotoFunction(Function.WEB_SITE, getWebInfoBundle(((Jaldaza2State) getState()).riraku_reminder_url, getString(R.string.setting_passwordchg_reissue_text)));
                    }
                }else {
                    // The non-epark reminder starts a separate activity. overridePendingTransition
                    // runs right after startActivity so that this transition uses the slide
                    // animations.
                    Intent intent = new Intent(LoginActivity.this, NewPassWordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                }
            }
        });

        if(epark_app_flag.equals("1")) {
            login_password_reminder.setVisibility(View.VISIBLE);
        }else{
            login_password_reminder.setVisibility(View.VISIBLE);
        }

        // The previous server message is hidden before validation, so a stale failure text does
        // not stay visible while a new attempt is checked or sent. Nothing is sent unless both
        // login inputs are non-empty.
        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_error_msg.setVisibility(View.GONE);
                if(loginRequiredErrorCheck()){
                    if(Common.epark_app_flag.equals("1")) {
                        Log.d("eparkLogIn", "eparkLogIn" + Common.epark_app_flag);
                        eparkLogIn();
                    }else{
                        Log.d("NoteparkLogIn", "eparkLogIn" + Common.epark_app_flag);
                        LogIn();
                    }
                }
            }
        });

        //入力項目クリア
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the layout's error as soon as there is text. Deleting back to empty does
                // not bring the error back; only the next loginRequiredErrorCheck sets it again.
                if(s.length()>0) mPassLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //完了キーでログイン
        mPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action repeats exactly what the login button does: hide the
                // old message, check both inputs, then choose the endpoint by
                // Common.epark_app_flag.
                if(actionId == EditorInfo.IME_ACTION_DONE ){
                    login_error_msg.setVisibility(View.GONE);
                    if(loginRequiredErrorCheck()){
                        if(Common.epark_app_flag.equals("1")) eparkLogIn(); else LogIn();
                    }
                }
                // Returns true for every action id, not only Done, so the listener reports all
                // editor actions as handled and the default handling for them is skipped.
                return true;
            }
        });

        //入力項目クリア
        mMailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule as the password input, applied to the login mail layout's
                // error.
                if(s.length()>0) mMailLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mSiginUpMailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sign-up errors are cleared by restoring the normal shape_rounded background and
                // emptying the error text. This undoes what requiredErrorCheck or the sign-up
                // response painted on this input.
                if(s.length()>0) {
                    mSiginUpMailAddress.setBackground(getDrawable(R.drawable.shape_rounded));
                    mail_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mSiginUpPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the sign-up password. It does not recheck the
                // confirmation field, so a mismatch shown there stays until the confirmation text
                // changes.
                if(s.length()>0) {
                    mSiginUpPassWord.setBackground(getDrawable(R.drawable.shape_rounded));
                    pass_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア＆パスワード確認
        mSiginUpPassWord2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The generic clear runs first. The match check below may then put the error
                // straight back in the same call.
                if(s.length()>0) {
                    mSiginUpPassWord2.setBackground(getDrawable(R.drawable.shape_rounded));
                    pass2_error_Text.setText(null);
                }

                // The match check starts only once the confirmation is at least as long as the
                // password. For example, with password "abc123", typing "abc" shows nothing,
                // "abc12x" shows the mismatch error, and "abc123" clears it. Typing past the
                // length, such as "abc1234", shows the mismatch again.
                if(s.length() >= mSiginUpPassWord.getText().length()){
                    if(!s.toString().equals(mSiginUpPassWord.getText().toString())){
                        mSiginUpPassWord2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                        pass2_error_Text.setText(getString(R.string.passwords_do_not_match));
                    }else{
                        mSiginUpPassWord2.setBackground(getDrawable(R.drawable.shape_rounded));
                        pass2_error_Text.setText(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        //入力項目クリア
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule, applied to the nickname input.
                if(s.length()>0) {
                    mNickName.setBackground(getDrawable(R.drawable.shape_rounded));
                    nickname_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The store picker writes the chosen name with setText, which fires this watcher.
                // Picking a shop therefore also clears a previous store error.
                if(s.length()>0) {
                    mStore.setBackground(getDrawable(R.drawable.shape_rounded));
                    store_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the first name input. The second name input has its own
                // watcher, so each half clears independently.
                if(s.length()>0) {
                    mUserName.setBackground(getDrawable(R.drawable.shape_rounded));
                    name_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mUserName2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    mUserName2.setBackground(getDrawable(R.drawable.shape_rounded));
                    name2_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mUserFuri.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the first furigana input. The error text cleared here is
                // the one requiredErrorCheck or the response set for furigana1.
                if(s.length()>0) {
                    mUserFuri.setBackground(getDrawable(R.drawable.shape_rounded));
                    furi_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mUserFuri2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    mUserFuri2.setBackground(getDrawable(R.drawable.shape_rounded));
                    furi2_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mZipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the zipcode input.
                if(s.length()>0) {
                    mZipcode.setBackground(getDrawable(R.drawable.shape_rounded));
                    zipcode_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the address input.
                if(s.length()>0) {
                    mAddress.setBackground(getDrawable(R.drawable.shape_rounded));
                    address_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the phone input.
                if(s.length()>0) {
                    mPhone.setBackground(getDrawable(R.drawable.shape_rounded));
                    phone_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing rule for the birthday input. It clears whenever the text becomes
                // non-empty, however that text was set.
                if(s.length()>0) {
                    mBirthday.setBackground(getDrawable(R.drawable.shape_rounded));
                    birthday_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mGender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The gender picker fills this input with setText, so choosing a gender fires this
                // watcher and removes a gender error.
                if(s.length()>0) {
                    mGender.setBackground(getDrawable(R.drawable.shape_rounded));
                    gender_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The age picker fills this input with setText, so choosing an age fires this
                // watcher and removes an age error.
                if(s.length()>0) {
                    mAge.setBackground(getDrawable(R.drawable.shape_rounded));
                    age_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //入力項目クリア
        mJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the job input's error look. Its message view is profession_error_Text,
                // not a job-named view.
                if(s.length()>0) {
                    mJob.setBackground(getDrawable(R.drawable.shape_rounded));
                    profession_error_Text.setText(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A new date picker fragment is created on each tap. It is given 30 through setYearminus
        // and the birthday input through setView, then shown under the "datePicker" tag.
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFragment d = new DatePickerDialogFragment();
                d.setYearminus(30);
                d.setView(mBirthday);
                d.show(getSupportFragmentManager(), "datePicker");
            }
        });

        mAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when generation_display_flag is "1", which is also the
                // only case in which ageValueList was built. For any other flag, tapping the input
                // does nothing.
                List<String> t= "1".equals(generation_display_flag) ? ageValueList:null;
                if(t == null) return;
                ArrayAdapter<String> button = new ArrayAdapter<String>(LoginActivity.this,android.R.layout.simple_list_item_1,t);
                SpinnerDialog sd = new SpinnerDialog(LoginActivity.this);
                sd.setTitle(getString(R.string.age))
                        .setContentVisibility(false)
                        .setListView(button)
                        .setOnClickListener(new SpinnerDialog.OnClickListener() {
                            @Override
                            public void onClick(Object o, int position) {
                                Log.d("","");
                                // The tapped position picks from both parallel lists. For example,
                                // position 2 puts ageValueList.get(2) in the input and keeps
                                // ageKeyList.get(2) in setAge, which is posted as "generation".
                                mAge.setText(ageValueList.get(position));
                                setAge = ageKeyList.get(position);
                            }
                        }).show();
            }
        });


        mGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when gender_display_flag is "1", the same condition under which the
                // response built genderValueList. Otherwise the tap is ignored.
                List<String> t= "1".equals(gender_display_flag) ? genderValueList:null;
                if(t == null) return;
                ArrayAdapter<String> button = new ArrayAdapter<String>(LoginActivity.this,android.R.layout.simple_list_item_1,t);
                SpinnerDialog sd = new SpinnerDialog(LoginActivity.this);
                sd.setTitle(getString(R.string.sex))
                        .setContentVisibility(false)
                        .setListView(button)
                        .setOnClickListener(new SpinnerDialog.OnClickListener() {
                            @Override
                            public void onClick(Object o, int position) {
                                Log.d("","");
                                // The label goes into the visible input and the key at the same
                                // position goes into setGender. For example, position 0 shows
                                // genderValueList.get(0) and posts genderKeyList.get(0).
                                mGender.setText(genderValueList.get(position));
                                setGender = genderKeyList.get(position);
                            }
                        }).show();
            }
        });

        mStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when shop_display_flag is "1", which is also the only case in which
                // shopNameList was built.
                List<String> t= "1".equals(shop_display_flag) ? shopNameList:null;
                if(t == null) return;
                ArrayAdapter<String> button = new ArrayAdapter<String>(LoginActivity.this,android.R.layout.simple_list_item_1,t);
                SpinnerDialog sd = new SpinnerDialog(LoginActivity.this);
                sd.setTitle(getString(R.string.shop_selected))
                        .setContentVisibility(false)
                        .setListView(button)
                        .setOnClickListener(new SpinnerDialog.OnClickListener() {
                            @Override
                            public void onClick(Object o, int position) {
                                Log.d("","");
                                // The shop name is displayed while its id is posted. For example,
                                // with shop_list [{id "5", shop_name "A"}, {id "9", shop_name
                                // "B"}], tapping position 1 shows "B" and sets setStore to "9".
                                mStore.setText(shopNameList.get(position));
                                setStore = shopIdList.get(position);
                            }
                        }).show();
            }
        });

        holder.pm_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the alternate login panel to the general login form. This is the
                // same arrangement onResume picks when offline in non-epark mode.
                holder.general_login_main.setVisibility(View.VISIBLE);
                holder.riraku_login_main.setVisibility(View.GONE);
            }
        });

        holder.epark_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the login off to the LOGIN_EPARK function, then finish closes this
                // activity.
                gotoFunction(Function.LOGIN_EPARK);
                finish();
            }
        });

        // Common.displaySignUpFlag alone decides whether the sign-up banner can be tapped at all.
        // When false, the banner is GONE and takes no space.
        if(Common.displaySignUpFlag){
            signupHere.setVisibility(View.VISIBLE);
        }else {
            signupHere.setVisibility(View.GONE);
        }

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point realsize = new Point();
        disp.getRealSize(realsize);
        // The device's full screen width from getRealSize sets the banner size. For a width of
        // 1080 the banner becomes 1030 wide and 1030*80/340 = 242 high after integer division.
        Integer imageWidth = realsize.x;
        // The remote banner is loaded only for a non-null, non-empty URL. Otherwise signupHere
        // keeps whatever image the layout gives it.
        if(Common.new_member_banner_image != null && !Common.new_member_banner_image.equals("")){
            Picasso
                    .with(this)
                    .load(Common.new_member_banner_image)
                    .resize(imageWidth-50,(imageWidth-50)*80/340)
                    .into(signupHere);
        }

        mMailMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the subscribe label, then the does-not-subscribe label. This is
                // the same order eparkLoadProfileItems uses for mailMagazineValueList, with keys
                // "1" and "0".
                List<String> t= Arrays.asList(getString(R.string.subscribe_mailmagazine),getString(R.string.does_not_subscribe_mailmagazine));
                Log.d("mMailMagazine: array", t+"");
                ArrayAdapter<String> button = new ArrayAdapter<String>(LoginActivity.this,android.R.layout.simple_list_item_1,t);
                SpinnerDialog sd = new SpinnerDialog(LoginActivity.this);
                sd.setTitle(getString(R.string.mailmagazine_desire))
                        .setContentVisibility(false)
                        .setListView(button)
                        .setOnClickListener(new SpinnerDialog.OnClickListener() {
                            @Override
                            public void onClick(Object o, int position) {
                                Log.d("","");
                                // The chosen position is read from mailMagazineValueList and
                                // mailMagazineKeyList, which eparkLoadProfileItems fills. Position
                                // 0 stores key "1" in setMailMagazine, and position 1 stores "0".
                                mMailMagazine.setText(mailMagazineValueList.get(position));
                                setMailMagazine = mailMagazineKeyList.get(position);
                            }
                        }).show();
            }
        });


        /*********ドロップダウンメニュー「ログイン」ボタンから飛んだかどうかの確認********************/
        String isFromDrawerLoginPage = getIntent().getStringExtra(M.bundle.LOGIN_HIDE_MESSAGE);
        Log.d("isFromDrawerLoginPage",isFromDrawerLoginPage+"");
        // A null extra leaves the notice as the layout defines it. "1" hides it, and any other
        // value shows it.
        if(isFromDrawerLoginPage !=null){
            if(isFromDrawerLoginPage.equals("1")){
                caution_require_signin.setVisibility(View.GONE);
            }else{
                caution_require_signin.setVisibility(View.VISIBLE);
            }
        }
        // When the app requires login, the notice text is switched to the required-app message.
        // The close button becomes INVISIBLE, which keeps its space but removes it as a way out.
        if(getConfig().isRequiredLoginApp) {
            caution_require_signin.setText(R.string.login_caution_required_app);
            closeButton.setVisibility(View.INVISIBLE);
        }
        // Placed last so that moveToSignUpPage runs only after every view and listener above is in
        // place. When the extra is absent it defaults to false.
        Boolean is_direct_signUp = getIntent().getBooleanExtra("directSignUp",false);
        if(is_direct_signUp)moveToSignUpPage();
    }

    /**
     * Acts only when there is no network. In that case epark_app_flag "1" shows the alternate
     * login panel, and any other value shows the general one. When connected, the panels keep
     * their current visibility.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(!Checker.isNetworkConnected(this)){
            if(epark_app_flag.equals("1")){
                holder.general_login_main.setVisibility(View.GONE);
                holder.riraku_login_main.setVisibility(View.VISIBLE);
            }else{
                holder.general_login_main.setVisibility(View.VISIBLE);
                holder.riraku_login_main.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Restarts this screen with its original intent. The fresh instance runs onCreate again, so
     * typed input and server-supplied flags start over, and an intent with directSignUp reopens
     * sign-up. overridePendingTransition(0, 0) around finish and FLAG_ACTIVITY_NO_ANIMATION keep
     * the restart from animating.
     */
    public void reload() {
        Intent intent = getIntent();

        // 遷移アニメーションの指定
        overridePendingTransition(0, 0);
        // アニメーションなしで再起動する
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


        // リロード対象の画面を終了
        finish();
        // 遷移アニメーションの指定
        overridePendingTransition(0, 0);

        // 自画面呼び出し（自分自身のリロード）
        startActivity(intent);
    }


    /**
     * Posts the sign-up form to the member service's create_member path. The shop, gender and
     * generation fields carry the picker keys, not the visible labels; no mail-magazine field is
     * sent here. The response either stores the new member number or repopulates and marks the
     * form for another try.
     */
    protected void SignUp() {
        // ANDROID_ID and the app_id string resource are sent with every request in this class
        // alongside the form data.
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);
        Log.d("post","setStore:"+setStore +" setGender:"+setGender+" setAge:"+setAge+" mBirthday.getText().toString()"+mBirthday.getText().toString());
        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .add("mail", mSiginUpMailAddress.getText().toString())
                .add("password", mSiginUpPassWord.getText().toString())
                .add("password_confirm",mSiginUpPassWord2.getText().toString())
                .add("nick_name",mNickName.getText().toString())
                .add("shop",setStore)
                .add("coupon_code",mReferral.getText().toString())
                .add("name1",mUserName.getText().toString())
                .add("name2",mUserName2.getText().toString())
                .add("furigana1",mUserFuri.getText().toString())
                .add("furigana2",mUserFuri2.getText().toString())
                .add("zipcode",mZipcode.getText().toString())
                .add("address",mAddress.getText().toString())
                .add("tel",mPhone.getText().toString())
                .add("birthday",mBirthday.getText().toString())
                .add("gender",setGender)
                .add("generation",setAge)
                .add("job",mJob.getText().toString())
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "member" )
                .addPathSegment( "create_member" )
                .build();

        // Asks for a JSON reply, which onSuccess parses with org.json.
        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "CREATE_MEMBER : " + "create_member");
        Log.d("request", "CREATE_MEMBER : " + app_id + ":" +  device_id);
        // The progress dialog is dismissed in onFailure or at the end of the UI runnable.
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }

            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "SignUp : " + json);
                    // org.json's getString and getJSONObject throw JSONException when a key is
                    // missing. Every key read below must therefore be present, even on success, or
                    // control ends in onFailure and reload.
                    JSONObject jsonRoot = new JSONObject(json);
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");

                        error_flag   = jsonData.getString("error_flag");
                        mail_error_flag   = jsonData.getString("error_mail_flag");
                        password_error_flag   = jsonData.getString("error_password_flag");
                        nick_name_error_flag   = jsonData.getString("error_nick_name_flag");
                        shop_error_flag  = jsonData.getString("error_shop_flag");
                        referral_error_flag = jsonData.getString("error_coupon_code_flag");
                        name_error_flag = jsonData.getString("error_name1_flag");
                        name2_error_flag = jsonData.getString("error_name2_flag");
                        furigana_error_flag = jsonData.getString("error_furigana1_flag");
                        furigana2_error_flag = jsonData.getString("error_furigana2_flag");
                        zipcode_error_flag = jsonData.getString("error_zipcode_flag");
                        address_error_flag = jsonData.getString("error_address_flag");
                        phone_error_flag = jsonData.getString("error_tel_flag");
                        birthday_error_flag = jsonData.getString("error_birthday_flag");
                        age_error_flag = jsonData.getString("error_generation_flag");
                        gender_error_flag = jsonData.getString("error_gender_flag");
                        job_error_flag = jsonData.getString("error_job_flag");

                        mail_error   = jsonData.getString("error_mail");
                        password_error   = jsonData.getString("error_password");
                        nick_name_error   = jsonData.getString("error_nick_name");
                        shop_error   = jsonData.getString("error_shop");
                        referral_error = jsonData.getString("error_coupon_code");
                        name_error = jsonData.getString("error_name1");
                        name2_error = jsonData.getString("error_name2");
                        furigana_error = jsonData.getString("error_furigana1");
                        furigana2_error = jsonData.getString("error_furigana2");
                        zipcode_error = jsonData.getString("error_zipcode");
                        address_error = jsonData.getString("error_address");
                        phone_error = jsonData.getString("error_tel");
                        birthday_error = jsonData.getString("error_birthday");
                        age_error = jsonData.getString("error_generation");
                        gender_error = jsonData.getString("error_gender");
                        job_error = jsonData.getString("error_job");
                        profile_flag = jsonData.getString("display_flag");

                        // The shop list is rebuilt only for "1". For any other value the lists
                        // from an earlier response are kept.
                        shop_display_flag = jsonData.getString("shop_display_flag");
                        if(shop_display_flag.equals("1")){
                            Log.d("shop_display_flag","shop_display_flag : "+ shop_display_flag);

                            JSONArray jsonShopArray = jsonData.getJSONArray("shop_list");

                            shopNameList = new ArrayList<String>();
                            shopIdList = new ArrayList<String>();

                            // Both lists grow in the same iteration, keeping their indexes
                            // aligned. An element missing "shop_name" or "id" makes get throw
                            // JSONException and sends control to onFailure.
                            for(int i = 0; i < jsonShopArray.length(); i++) {
                                shopNameList.add(jsonShopArray.getJSONObject(i).get("shop_name").toString());
                                shopIdList.add(jsonShopArray.getJSONObject(i).get("id").toString());
                            }
                        }
                        name_display_flag  = jsonData.getString("name_display_flag");
                        name_required_flag  = jsonData.getString("name_required_flag");
                        furigana_display_flag  = jsonData.getString("furigana_display_flag");
                        furigana_required_flag  = jsonData.getString("furigana_required_flag");
                        zipcode_display_flag  = jsonData.getString("zipcode_display_flag");
                        zipcode_required_flag  = jsonData.getString("zipcode_required_flag");
                        address_display_flag  = jsonData.getString("address_display_flag");
                        address_required_flag  = jsonData.getString("address_required_flag");
                        tel_display_flag  = jsonData.getString("tel_display_flag");
                        tel_required_flag  = jsonData.getString("tel_required_flag");
                        birthday_display_flag  = jsonData.getString("birthday_display_flag");
                        birthday_required_flag  = jsonData.getString("birthday_required_flag");
                        gender_display_flag = jsonData.getString("gender_display_flag");
                        gender_required_flag  = jsonData.getString("gender_required_flag");
                        // For "1" the gender lists are rebuilt from gender_list. gender_list must
                        // be present in that case, or getJSONArray throws.
                        if(gender_display_flag.equals("1")){
                            Log.d("gender_display_flag","gender_display_flag : "+ gender_display_flag);
                            JSONArray jsonGenderArray = jsonData.getJSONArray("gender_list");

                            genderKeyList = new ArrayList<String>();
                            genderValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenderArray.length(); i++) {
                                genderKeyList.add(jsonGenderArray.getJSONObject(i).get("key").toString());
                                genderValueList.add(jsonGenderArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        generation_display_flag = jsonData.getString("generation_display_flag");
                        generation_required_flag  = jsonData.getString("generation_required_flag");

                        // For "1" the age lists are rebuilt from generation_list. The age picker
                        // then shows ageValueList and posts the matching ageKeyList entry.
                        if(generation_display_flag.equals("1")){
                            Log.d("generation_display_flag","generation_display_flag : "+ generation_display_flag);
                            JSONArray jsonGenerationArray = jsonData.getJSONArray("generation_list");

                            ageKeyList = new ArrayList<String>();
                            ageValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenerationArray.length(); i++) {
                                ageKeyList.add(jsonGenerationArray.getJSONObject(i).get("key").toString());
                                ageValueList.add(jsonGenerationArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        job_display_flag  = jsonData.getString("job_display_flag");
                        job_required_flag  = jsonData.getString("job_required_flag");

                        // These echoed values are used only on the refused path in the runnable
                        // below.
                        mail_value = jsonData.getString("mail_value");
                        password_value = jsonData.getString("password_value");
                        password_confirm_value = jsonData.getString("password_confirm_value");
                        nick_name_value = jsonData.getString("nick_name_value");
                        shop_value = jsonData.getString("shop_value");
                        name_value = jsonData.getString("name1_value");
                        name2_value = jsonData.getString("name2_value");
                        furigana_value = jsonData.getString("furigana1_value");
                        furigana2_value = jsonData.getString("furigana2_value");
                        zipcode_value = jsonData.getString("zipcode_value");
                        address_value = jsonData.getString("address_value");
                        phone_value = jsonData.getString("tel_value");
                        birthday_value = jsonData.getString("birthday_value");
                        age_value = jsonData.getString("generation_value");
                        gender_value = jsonData.getString("gender_value");
                        job_value = jsonData.getString("job_value");

                        Log.d("birthday_value",""+birthday_value);
                        Log.d("gender_value",""+gender_value);
                        Log.d("age_value",""+age_value);
                        // Only an accepted sign-up saves app_member_id under M.share.MEMBER_NO.
                        // apply writes the change to disk in the background.
                        if(error_flag.equals("0")){
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString(M.share.MEMBER_NO,jsonData.getString("app_member_id"));
                            editor.apply();
                        }

                    } else {
                        // A code other than "200" goes to the same onFailure handling as a
                        // transport error, which means reload.
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                // UI changes are posted through runOnUiThread. By then every field they read has
                // already been filled by the parsing above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(error_flag.equals("1")){

                            // With profile_flag "0" the profile inputs are hidden wholesale and
                            // none of the echoed profile values are written back.
                            if(profile_flag.equals("0")){
                                profileTitle.setVisibility(View.GONE);
                                mUserLayout.setVisibility(View.GONE);
                                mUserLayout2.setVisibility(View.GONE);
                                mZipcodeLayout.setVisibility(View.GONE);
                                mAddressLayout.setVisibility(View.GONE);
                                mPhoneLayout.setVisibility(View.GONE);
                                mBirthdayLayout.setVisibility(View.GONE);
                                mGenderLayout.setVisibility(View.GONE);
                                mAgeLayout.setVisibility(View.GONE);
                                mJobLayout.setVisibility(View.GONE);
                            }else{
                                // For each profile field shown, the echoed value replaces the
                                // input text. A field whose display flag is "0" is hidden instead.
                                if(name_display_flag.equals("0")){
                                    mUserLayout.setVisibility(View.GONE);
                                    mUserLayout2.setVisibility(View.GONE);
                                }else{
                                    mUserName.setText(name_value);
                                    mUserName2.setText(name2_value);
                                }
                                if(furigana_display_flag.equals("0")){
                                    mFuriLayout.setVisibility(View.GONE);
                                    mFuriLayout2.setVisibility(View.GONE);
                                }else{
                                    mUserFuri.setText(furigana_value);
                                    mUserFuri2.setText(furigana2_value);
                                }
                                if(zipcode_display_flag.equals("0")){
                                    mZipcodeLayout.setVisibility(View.GONE);
                                }else{
                                    mZipcode.setText(zipcode_value);
                                }
                                if(address_display_flag.equals("0")){
                                    mAddressLayout.setVisibility(View.GONE);
                                }else{
                                    mAddress.setText(address_value);
                                }
                                if(tel_display_flag.equals("0")){
                                    mPhoneLayout.setVisibility(View.GONE);
                                }else{
                                    mPhone.setText(phone_value);
                                }
                                if(birthday_display_flag.equals("0")){
                                    mBirthdayLayout.setVisibility(View.GONE);
                                }else{
                                    mBirthday.setText(birthday_value);
                                    Log.d("birthday_value",""+birthday_value);
                                }
                                // Only the key is restored into setGender. The text in mGender is
                                // left as it was.
                                if(gender_display_flag.equals("0")){
                                    mGenderLayout.setVisibility(View.GONE);
                                }else{
                                    setGender=gender_value;
                                    Log.d("gender_value",""+gender_value);
                                }
                                // Only the key is restored into setAge. The text in mAge is left
                                // as it was.
                                if(generation_display_flag.equals("0")){
                                    mAgeLayout.setVisibility(View.GONE);
                                }else{
                                    setAge=age_value;
                                    Log.d("age_value",""+age_value);
                                }
                                if(job_display_flag.equals("0")){
                                    mJobLayout.setVisibility(View.GONE);
                                }else{
                                    mJob.setText(job_value);
                                }
                            }

                            // The base fields are refilled on every refused sign-up, whatever
                            // profile_flag says.
                            mSiginUpMailAddress.setText(mail_value);
                            mSiginUpPassWord.setText(password_value);
                            mSiginUpPassWord2.setText(password_confirm_value);
                            mNickName.setText(nick_name_value);
                            // Restores the posted shop id only. The text in mStore stays as the
                            // user last saw it.
                            setStore=shop_value;
                            Log.d("shop_value",""+shop_value);
                            // Tracks whether any field flag was "1", so the general error line
                            // appears only alongside at least one marked field. If error_flag is
                            // "1" but every field flag is "0", only the failure dialog shows.
                            boolean errorflag = false;
                            if(mail_error_flag.equals("1")){
                                mSiginUpMailAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                mail_error_Text.setText(mail_error);
                                errorflag = true;
                            }
                            if(password_error_flag.equals("1")){
                                mSiginUpPassWord.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                pass_error_Text.setText(password_error);
                                errorflag = true;
                            }
                            if(nick_name_error_flag.equals("1")){
                                mNickName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                nickname_error_Text.setText(nick_name_error);
                                errorflag = true;
                            }
                            if(shop_error_flag.equals("1")){
                                mStore.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                store_error_Text.setText(shop_error);

                                errorflag = true;
                            }
                            if(referral_error_flag.equals("1")){
                                mReferral.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                referral_error_Text.setText(referral_error);
                                errorflag = true;
                            }
                            if(name_error_flag.equals("1")){
                                mUserName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                name_error_Text.setText(name_error);
                                errorflag = true;
                            }
                            if(name2_error_flag.equals("1")){
                                mUserName2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                name2_error_Text.setText(name2_error);

                                errorflag = true;
                            }
                            if(furigana_error_flag.equals("1")){
                                mUserFuri.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                furi_error_Text.setText(furigana_error);
                                errorflag = true;
                            }
                            if(furigana2_error_flag.equals("1")){
                                mUserFuri2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                furi2_error_Text.setText(furigana2_error);
                                errorflag = true;
                            }
                            if(zipcode_error_flag.equals("1")){
                                mZipcode.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                zipcode_error_Text.setText(zipcode_error);
                                errorflag = true;
                            }
                            if(address_error_flag.equals("1")){
                                mAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                address_error_Text.setText(address_error);
                                errorflag = true;
                            }
                            if(phone_error_flag.equals("1")){
                                mPhone.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                phone_error_Text.setText(phone_error);
                                errorflag = true;
                            }
                            if(birthday_error_flag.equals("1")){
                                mBirthday.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                birthday_error_Text.setText(birthday_error);
                                errorflag = true;
                            }
                            if(age_error_flag.equals("1")){
                                mAge.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                age_error_Text.setText(age_error);
                                errorflag = true;
                            }
                            if(gender_error_flag.equals("1")){
                                mGender.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                gender_error_Text.setText(gender_error);
                                errorflag = true;
                            }
                            if(job_error_flag.equals("1")){
                                mJob.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                profession_error_Text.setText(job_error);
                                errorflag = true;
                            }

                            if(errorflag){
                                signUpErrorMsg.setVisibility(View.VISIBLE);
                                signUpErrorMsg.setText(R.string.common_errormes);
                            }
                        }
                        // After the dialog is dismissed, a refused sign-up gets an OK dialog. An
                        // accepted one gets a check-mark dialog whose button calls doBack.
                        dismissProgressDialog();
                        if(error_flag.equals("1")){
                            showOkDialog(getString(R.string.signup_failed));
                        }else {
                            new CheckMarkDialog(LoginActivity.this).setText(getString(R.string.login_register)).setButton(new CheckMarkDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    doBack();
                                }
                            }).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Posts the login inputs to the member service's login path. On login_error_flag "0" it stores
     * the member number and leaves through doBack; otherwise it shows the server's message under
     * the form.
     */
    protected void LogIn() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);

        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .add("mail", mMailAddress.getText().toString())
                .add("password", mPassWord.getText().toString())
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "member" )
                .addPathSegment( "login" )
                .build();

        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "LOGIN : " + "login");
        Log.d("request", "LOGIN : " + app_id + ":" + device_id + "mMailAddress.getText().toString()" + mMailAddress.getText().toString() );
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }
            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "LOGIN : " + json);
                    JSONObject jsonRoot = new JSONObject(json);
                    // A missing error_code or data key throws JSONException and ends in onFailure
                    // and reload, like a transport error.
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");
                        login_error_flag = jsonData.getString("login_error_flag");
                        login_error_message = jsonData.getString("error_message");
                        // The member number is saved only for a successful login, and before the
                        // UI runnable calls doBack.
                        if(login_error_flag.equals("0")){
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString(M.share.MEMBER_NO,jsonData.getString("app_member_id"));
                            editor.apply();
                        }

                    } else {
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                // Both outcomes dismiss the progress dialog first. The message view was hidden
                // when the button was pressed, so only a new failure shows it again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("run","run");
                        dismissProgressDialog();
                        if(login_error_flag.equals("0")){
                            doBack();
                        }else{
                            login_error_msg.setText(login_error_message);
                            login_error_msg.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
    }
    /**
     * Loads the sign-up form configuration from the member service's display_create_member path.
     * It fills the display and required flags, the picker lists and the privacy-policy link. The
     * runnable then shows or hides each field and finally reveals the form. It is started by
     * moveToSignUpPage when epark_app_flag is not "1".
     */
    protected void LoadProfileItems() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);

        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "member" )
                .addPathSegment( "display_create_member" )
                .build();

        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "DISPLAY_CREATE_MEMBER : " + "display_create_member");
        Log.d("request", "DISPLAY_CREATE_MEMBER : " + app_id + ":" + device_id );
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }
            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "DISPLAY_CREATE_MEMBER : " + json);
                    JSONObject jsonRoot = new JSONObject(json);
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");

                        // Same rebuild rule as in the sign-up response: the shop lists are
                        // replaced only when the flag is "1".
                        shop_display_flag = jsonData.getString("shop_display_flag");
                        if(shop_display_flag.equals("1")){
                            Log.d("shop_display_flag","shop_display_flag : "+ shop_display_flag);

                            JSONArray jsonShopArray = jsonData.getJSONArray("shop_list");

                            shopNameList = new ArrayList<String>();
                            shopIdList = new ArrayList<String>();

                            for(int i = 0; i < jsonShopArray.length(); i++) {
                                shopNameList.add(jsonShopArray.getJSONObject(i).get("shop_name").toString());
                                shopIdList.add(jsonShopArray.getJSONObject(i).get("id").toString());
                            }
                        }

                        // share_code_display_flag comes only from this request and its pmmember
                        // counterpart. The sign-up responses do not update it.
                        share_code_display_flag = jsonData.getString("share_code_display_flag");
                        profile_flag = jsonData.getString("display_flag");
                        name_display_flag  = jsonData.getString("name_display_flag");
                        name_required_flag  = jsonData.getString("name_required_flag");
                        furigana_display_flag  = jsonData.getString("furigana_display_flag");
                        furigana_required_flag  = jsonData.getString("furigana_required_flag");
                        zipcode_display_flag  = jsonData.getString("zipcode_display_flag");
                        zipcode_required_flag  = jsonData.getString("zipcode_required_flag");
                        address_display_flag  = jsonData.getString("address_display_flag");
                        address_required_flag  = jsonData.getString("address_required_flag");
                        tel_display_flag  = jsonData.getString("tel_display_flag");
                        tel_required_flag  = jsonData.getString("tel_required_flag");
                        birthday_display_flag  = jsonData.getString("birthday_display_flag");
                        birthday_required_flag  = jsonData.getString("birthday_required_flag");
                        gender_display_flag = jsonData.getString("gender_display_flag");
                        gender_required_flag  = jsonData.getString("gender_required_flag");
                        if(gender_display_flag.equals("1")){
                            Log.d("gender_display_flag","gender_display_flag : "+ gender_display_flag);
                            JSONArray jsonGenderArray = jsonData.getJSONArray("gender_list");

                            genderKeyList = new ArrayList<String>();
                            genderValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenderArray.length(); i++) {
                                genderKeyList.add(jsonGenderArray.getJSONObject(i).get("key").toString());
                                genderValueList.add(jsonGenderArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        generation_display_flag = jsonData.getString("generation_display_flag");
                        generation_required_flag  = jsonData.getString("generation_required_flag");

                        if(generation_display_flag.equals("1")){
                            Log.d("generation_display_flag","generation_display_flag : "+ generation_display_flag);
                            JSONArray jsonGenerationArray = jsonData.getJSONArray("generation_list");

                            ageKeyList = new ArrayList<String>();
                            ageValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenerationArray.length(); i++) {
                                ageKeyList.add(jsonGenerationArray.getJSONObject(i).get("key").toString());
                                ageValueList.add(jsonGenerationArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        job_display_flag  = jsonData.getString("job_display_flag");
                        job_required_flag  = jsonData.getString("job_required_flag");

                        // privacypolicy_display_flag is read as an int. A missing key, or a value
                        // getInt cannot convert, throws JSONException and leads to reload.
                        int flag = jsonData.getInt("privacypolicy_display_flag");
                        String url = jsonData.getString("privacypolicy_url");
                        TextView textView = (TextView) findViewById(R.id.agreement_link_text);
                        // Hidden when the flag is 0 or the URL is empty. For example, flag 1 with
                        // an empty URL hides the text, while flag 1 with a URL builds the link.
                        if(flag == 0 || url == null || url.isEmpty()){
                            textView.setVisibility(View.GONE);
                        }else{
                            String text = getString(R.string.signup_ppolicy);
                            // The map pairs the keyword string resource with the policy URL.
                            // Util.createSpannableString receives it with the full text to build
                            // the span.
                            Map<String, String> links = new HashMap<>();
                            links.put(getString(R.string.signup_ppolicy_keyword), url);
                            SpannableString ss = Util.createSpannableString(getBaseActivity(), text, links);
                            // Linkify then also turns any web URL in the text into a link.
                            // LinkMovementMethod is what makes the link spans respond to taps.
                            Linkify.addLinks(ss, Linkify.WEB_URLS);
                            textView.setText(ss);
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The five base markers are made visible unconditionally. The profile
                        // markers are only ever hidden below, never shown.
                        sign_up_mail_requisite.setVisibility(View.VISIBLE);
                        sign_up_pass_requisite.setVisibility(View.VISIBLE);
                        sign_up_pass2_requisite.setVisibility(View.VISIBLE);
                        sign_up_nickname_requisite.setVisibility(View.VISIBLE);
                        sign_up_store_requisite.setVisibility(View.VISIBLE);

                        // Any value other than "0" shows the store container, while the store
                        // picker and the store required check react only to "1".
                        if(!shop_display_flag.equals("0")){
                            findViewById(R.id.sign_up_storeInputLayout).setVisibility(View.VISIBLE);
                        }

                        if(!share_code_display_flag.equals("0")){
                            findViewById(R.id.sign_up_referralLayout).setVisibility(View.VISIBLE);
                        }
                        // Hides the container views by id. These ids differ from the
                        // TextInputLayout fields that the sign-up responses hide.
                        if(profile_flag.equals("0")){
                            profileTitle.setVisibility(View.GONE);
                            findViewById(R.id.sign_up_nameLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_furiLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_zipcodeLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_addressLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_phoneLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_birthdayLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_genderLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_ageLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_professionLayout).setVisibility(View.GONE);
                        }else{
                            if(name_display_flag.equals("0")){
                                findViewById(R.id.sign_up_nameLayout).setVisibility(View.GONE);
                            }
                            if(furigana_display_flag.equals("0")){
                                findViewById(R.id.sign_up_furiLayout).setVisibility(View.GONE);
                            }
                            if(zipcode_display_flag.equals("0")){
                                findViewById(R.id.sign_up_zipcodeLayout).setVisibility(View.GONE);
                            }
                            if(address_display_flag.equals("0")){
                                findViewById(R.id.sign_up_addressLayout).setVisibility(View.GONE);
                            }
                            if(tel_display_flag.equals("0")){
                                findViewById(R.id.sign_up_phoneLayout).setVisibility(View.GONE);
                            }
                            if(birthday_display_flag.equals("0")){
                                findViewById(R.id.sign_up_birthdayLayout).setVisibility(View.GONE);
                            }
                            if(gender_display_flag.equals("0")){
                                findViewById(R.id.sign_up_genderLayout).setVisibility(View.GONE);
                            }
                            if(generation_display_flag.equals("0")){
                                findViewById(R.id.sign_up_ageLayout).setVisibility(View.GONE);
                            }
                            if(job_display_flag.equals("0")){
                                findViewById(R.id.sign_up_professionLayout).setVisibility(View.GONE);
                            }
                            // Hiding a marker is based on the required flag being "0", while
                            // requiredErrorCheck enforces a field only when the flag is "1". The
                            // marker and the check therefore follow the same flag from different
                            // sides.
                            if(name_required_flag.equals("0")){
                                sign_up_name_requisite.setVisibility(View.GONE);
                                sign_up_name2_requisite.setVisibility(View.GONE);
                            }
                            if(furigana_required_flag.equals("0")){
                                sign_up_furi_requisite.setVisibility(View.GONE);
                                sign_up_furi2_requisite.setVisibility(View.GONE);
                            }
                            if(zipcode_required_flag.equals("0")){
                                sign_up_zipcode_requisite.setVisibility(View.GONE);
                            }
                            if(address_required_flag.equals("0")){
                                sign_up_address_requisite.setVisibility(View.GONE);
                            }
                            if(tel_required_flag.equals("0")){
                                sign_up_phone_requisite.setVisibility(View.GONE);
                            }
                            if(birthday_required_flag.equals("0")){
                                sign_up_birthday_requisite.setVisibility(View.GONE);
                            }
                            if(gender_required_flag.equals("0")){
                                sign_up_gender_requisite.setVisibility(View.GONE);
                            }
                            if(generation_required_flag.equals("0")){
                                sign_up_age_requisite.setVisibility(View.GONE);
                            }
                            if(job_required_flag.equals("0")){
                                sign_up_profession_requisite.setVisibility(View.GONE);
                            }
                        }
                        // The form becomes visible only after every display and required rule
                        // above is applied, so unconfigured fields never flash on screen.
                        sign_up_base.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }


    /**
     * Checks both login inputs even when the first is empty, so both errors can appear at once.
     * For example, empty mail and empty password set both layouts' errors and return false.
     */
    private boolean loginRequiredErrorCheck(){
        boolean ret = true;
        if(mMailAddress.getText().length() < 1) {
            mMailLayout.setError(getString(R.string.common_errormes_essential));
            ret = false;
        }
        if(mPassWord.getText().length() < 1) {
            mPassLayout.setError(getString(R.string.common_errormes_essential));
            ret = false;
        }
        return ret;
    }


    /**
     * Checks every rule without stopping at the first failure, so all empty required inputs are
     * marked in one pass. Mail, password, confirmation and nickname are always required. The other
     * fields are required only when their flag is "1", and referral is never checked.
     */
    private boolean requiredErrorCheck(){
        Log.d("mSiginUpMailAddress","mSiginUpMailAddress.getTextSize()"+mSiginUpMailAddress.getTextSize());
        boolean ret = true;
        if(mSiginUpMailAddress.getText().length() < 1) {
            mSiginUpMailAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
            mail_error_Text.setText(getString(R.string.common_errormes_essential));
            ret = false;
        }
        if(mSiginUpPassWord.getText().length() < 1) {
            mSiginUpPassWord.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
            pass_error_Text.setText(getString(R.string.common_errormes_essential));
            ret = false;
        }
        if(mSiginUpPassWord2.getText().length() < 1) {
            mSiginUpPassWord2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
            pass2_error_Text.setText(getString(R.string.common_errormes_essential));
            ret = false;
        }
        if(mNickName.getText().length() < 1) {
            mNickName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
            nickname_error_Text.setText(getString(R.string.common_errormes_essential));
            ret = false;
        }
        // The store requirement uses shop_display_flag, not a required flag. Whenever the store
        // picker is offered, a store must be chosen.
        if("1".equals( shop_display_flag)){
            if(mStore.getText().length() < 1) {
                mStore.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                store_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // The name requirement covers both halves, and each empty half gets its own error.
        if("1".equals( name_required_flag)) {
            if (mUserName.getText().length() < 1) {
                mUserName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                name_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
            if (mUserName2.getText().length() < 1) {
                mUserName2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                name2_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // Same two-part rule for furigana. Each empty furigana input is marked on its own.
        if("1".equals( furigana_required_flag)) {
            if (mUserFuri.getText().length() < 1) {
                mUserFuri.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                furi_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
            if (mUserFuri2.getText().length() < 1) {
                mUserFuri2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                furi2_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // The zipcode is required only when zipcode_required_flag is "1".
        if("1".equals( zipcode_required_flag)) {
            if (mZipcode.getText().length() < 1) {
                mZipcode.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                zipcode_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        if("1".equals( address_required_flag)) {
            if (mAddress.getText().length() < 1) {
                mAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                address_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        if("1".equals( tel_required_flag)) {
            if (mPhone.getText().length() < 1) {
                mPhone.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                phone_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // The birthday is required only when birthday_required_flag is "1"; the check looks only
        // for non-empty text.
        if("1".equals( birthday_required_flag)) {
            if (mBirthday.getText().length() < 1) {
                mBirthday.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                birthday_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // The gender check looks at the visible label in mGender, not setGender. An empty label
        // fails even if a key was restored from the server.
        if("1".equals( gender_required_flag)) {
            if (mGender.getText().length() < 1) {
                mGender.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                gender_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        // The age check likewise looks at mAge's visible label rather than setAge.
        if("1".equals( generation_required_flag)) {
            if (mAge.getText().length() < 1) {
                mAge.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                age_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }

        if("1".equals( job_required_flag)) {
            if (mJob.getText().length() < 1) {
                mJob.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                profession_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }

        // The mail-magazine choice is required whenever Common.epark_app_flag is "1", regardless
        // of any server flag.
        if(Common.epark_app_flag.equals("1")) {
            if (mMailMagazine.getText().length() < 1) {
                mMailMagazine.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                mailMagazine_error_Text.setText(getString(R.string.common_errormes_essential));
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same form and response handling as SignUp, aimed at the pmmember service's create_member
     * path. It adds setMailMagazine as "shopmail_flag" and also reads a mail-magazine error flag
     * and message, which mark mMailMagazine on a refused sign-up.
     */
    protected void eparkSignUp() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);
        Log.d("post","setStore:"+setStore +" setGender:"+setGender+" setAge:"+setAge+" mBirthday.getText().toString()"+mBirthday.getText().toString());
        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .add("mail", mSiginUpMailAddress.getText().toString())
                .add("password", mSiginUpPassWord.getText().toString())
                .add("password_confirm",mSiginUpPassWord2.getText().toString())
                .add("nick_name",mNickName.getText().toString())
                .add("shop",setStore)
                .add("coupon_code",mReferral.getText().toString())
                .add("name1",mUserName.getText().toString())
                .add("name2",mUserName2.getText().toString())
                .add("furigana1",mUserFuri.getText().toString())
                .add("furigana2",mUserFuri2.getText().toString())
                .add("zipcode",mZipcode.getText().toString())
                .add("address",mAddress.getText().toString())
                .add("tel",mPhone.getText().toString())
                .add("birthday",mBirthday.getText().toString())
                .add("gender",setGender)
                .add("generation",setAge)
                .add("job",mJob.getText().toString())
                .add("shopmail_flag",setMailMagazine)
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "pmmember" )
                .addPathSegment( "create_member" )
                .build();

        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "CREATE_PMMEMBER : " + "create_member");
        Log.d("request", "CREATE_PMMEMBER : " + app_id + ":" +  device_id);
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }

            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "CREATE_PMMEMBER : " + json);
                    JSONObject jsonRoot = new JSONObject(json);
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");

                        // As in SignUp, every key read here must be present or JSONException sends
                        // control to onFailure and reload.
                        error_flag   = jsonData.getString("error_flag");
                        mail_error_flag   = jsonData.getString("error_mail_flag");
                        password_error_flag   = jsonData.getString("error_password_flag");
                        nick_name_error_flag   = jsonData.getString("error_nick_name_flag");
                        shop_error_flag  = jsonData.getString("error_shop_flag");
                        referral_error_flag = jsonData.getString("error_coupon_code_flag");
                        name_error_flag = jsonData.getString("error_name1_flag");
                        name2_error_flag = jsonData.getString("error_name2_flag");
                        furigana_error_flag = jsonData.getString("error_furigana1_flag");
                        furigana2_error_flag = jsonData.getString("error_furigana2_flag");
                        zipcode_error_flag = jsonData.getString("error_zipcode_flag");
                        address_error_flag = jsonData.getString("error_address_flag");
                        phone_error_flag = jsonData.getString("error_tel_flag");
                        birthday_error_flag = jsonData.getString("error_birthday_flag");
                        age_error_flag = jsonData.getString("error_generation_flag");
                        gender_error_flag = jsonData.getString("error_gender_flag");
                        job_error_flag = jsonData.getString("error_job_flag");
                        mailMagazine_error_flag =  jsonData.getString("error_shopmail_flag_flag");

                        mail_error   = jsonData.getString("error_mail");
                        password_error   = jsonData.getString("error_password");
                        nick_name_error   = jsonData.getString("error_nick_name");
                        shop_error   = jsonData.getString("error_shop");
                        referral_error = jsonData.getString("error_coupon_code");
                        name_error = jsonData.getString("error_name1");
                        name2_error = jsonData.getString("error_name2");
                        furigana_error = jsonData.getString("error_furigana1");
                        furigana2_error = jsonData.getString("error_furigana2");
                        zipcode_error = jsonData.getString("error_zipcode");
                        address_error = jsonData.getString("error_address");
                        phone_error = jsonData.getString("error_tel");
                        birthday_error = jsonData.getString("error_birthday");
                        age_error = jsonData.getString("error_generation");
                        gender_error = jsonData.getString("error_gender");
                        job_error = jsonData.getString("error_job");
                        mailMagazine_error = jsonData.getString("error_shopmail_flag");
                        profile_flag = jsonData.getString("display_flag");

                        shop_display_flag = jsonData.getString("shop_display_flag");
                        if(shop_display_flag.equals("1")){
                            Log.d("shop_display_flag","shop_display_flag : "+ shop_display_flag);

                            JSONArray jsonShopArray = jsonData.getJSONArray("shop_list");

                            shopNameList = new ArrayList<String>();
                            shopIdList = new ArrayList<String>();

                            for(int i = 0; i < jsonShopArray.length(); i++) {
                                shopNameList.add(jsonShopArray.getJSONObject(i).get("shop_name").toString());
                                shopIdList.add(jsonShopArray.getJSONObject(i).get("id").toString());
                            }
                        }
                        name_display_flag  = jsonData.getString("name_display_flag");
                        name_required_flag  = jsonData.getString("name_required_flag");
                        furigana_display_flag  = jsonData.getString("furigana_display_flag");
                        furigana_required_flag  = jsonData.getString("furigana_required_flag");
                        zipcode_display_flag  = jsonData.getString("zipcode_display_flag");
                        zipcode_required_flag  = jsonData.getString("zipcode_required_flag");
                        address_display_flag  = jsonData.getString("address_display_flag");
                        address_required_flag  = jsonData.getString("address_required_flag");
                        tel_display_flag  = jsonData.getString("tel_display_flag");
                        tel_required_flag  = jsonData.getString("tel_required_flag");
                        birthday_display_flag  = jsonData.getString("birthday_display_flag");
                        birthday_required_flag  = jsonData.getString("birthday_required_flag");
                        gender_display_flag = jsonData.getString("gender_display_flag");
                        gender_required_flag  = jsonData.getString("gender_required_flag");
                        if(gender_display_flag.equals("1")){
                            Log.d("gender_display_flag","gender_display_flag : "+ gender_display_flag);
                            JSONArray jsonGenderArray = jsonData.getJSONArray("gender_list");

                            genderKeyList = new ArrayList<String>();
                            genderValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenderArray.length(); i++) {
                                genderKeyList.add(jsonGenderArray.getJSONObject(i).get("key").toString());
                                genderValueList.add(jsonGenderArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        generation_display_flag = jsonData.getString("generation_display_flag");
                        generation_required_flag  = jsonData.getString("generation_required_flag");

                        if(generation_display_flag.equals("1")){
                            Log.d("generation_display_flag","generation_display_flag : "+ generation_display_flag);
                            JSONArray jsonGenerationArray = jsonData.getJSONArray("generation_list");

                            ageKeyList = new ArrayList<String>();
                            ageValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenerationArray.length(); i++) {
                                ageKeyList.add(jsonGenerationArray.getJSONObject(i).get("key").toString());
                                ageValueList.add(jsonGenerationArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        job_display_flag  = jsonData.getString("job_display_flag");
                        job_required_flag  = jsonData.getString("job_required_flag");

                        mail_value = jsonData.getString("mail_value");
                        password_value = jsonData.getString("password_value");
                        password_confirm_value = jsonData.getString("password_confirm_value");
                        nick_name_value = jsonData.getString("nick_name_value");
                        shop_value = jsonData.getString("shop_value");
                        name_value = jsonData.getString("name1_value");
                        name2_value = jsonData.getString("name2_value");
                        furigana_value = jsonData.getString("furigana1_value");
                        furigana2_value = jsonData.getString("furigana2_value");
                        zipcode_value = jsonData.getString("zipcode_value");
                        address_value = jsonData.getString("address_value");
                        phone_value = jsonData.getString("tel_value");
                        birthday_value = jsonData.getString("birthday_value");
                        age_value = jsonData.getString("generation_value");
                        gender_value = jsonData.getString("gender_value");
                        job_value = jsonData.getString("job_value");

                        Log.d("birthday_value",""+birthday_value);
                        Log.d("gender_value",""+gender_value);
                        Log.d("age_value",""+age_value);
                        // Only an accepted sign-up saves app_member_id under M.share.MEMBER_NO.
                        if(error_flag.equals("0")){
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString(M.share.MEMBER_NO,jsonData.getString("app_member_id"));
                            editor.apply();
                        }

                    } else {
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                // The UI runnable matches SignUp's, with one extra check for the mail-magazine
                // field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(error_flag.equals("1")){

                            if(profile_flag.equals("0")){
                                profileTitle.setVisibility(View.GONE);
                                mUserLayout.setVisibility(View.GONE);
                                mUserLayout2.setVisibility(View.GONE);
                                mZipcodeLayout.setVisibility(View.GONE);
                                mAddressLayout.setVisibility(View.GONE);
                                mPhoneLayout.setVisibility(View.GONE);
                                mBirthdayLayout.setVisibility(View.GONE);
                                mGenderLayout.setVisibility(View.GONE);
                                mAgeLayout.setVisibility(View.GONE);
                                mJobLayout.setVisibility(View.GONE);
                            }else{
                                if(name_display_flag.equals("0")){
                                    mUserLayout.setVisibility(View.GONE);
                                    mUserLayout2.setVisibility(View.GONE);
                                }else{
                                    mUserName.setText(name_value);
                                    mUserName2.setText(name2_value);
                                }
                                if(furigana_display_flag.equals("0")){
                                    mFuriLayout.setVisibility(View.GONE);
                                    mFuriLayout2.setVisibility(View.GONE);
                                }else{
                                    mUserFuri.setText(furigana_value);
                                    mUserFuri2.setText(furigana2_value);
                                }
                                if(zipcode_display_flag.equals("0")){
                                    mZipcodeLayout.setVisibility(View.GONE);
                                }else{
                                    mZipcode.setText(zipcode_value);
                                }
                                if(address_display_flag.equals("0")){
                                    mAddressLayout.setVisibility(View.GONE);
                                }else{
                                    mAddress.setText(address_value);
                                }
                                if(tel_display_flag.equals("0")){
                                    mPhoneLayout.setVisibility(View.GONE);
                                }else{
                                    mPhone.setText(phone_value);
                                }
                                if(birthday_display_flag.equals("0")){
                                    mBirthdayLayout.setVisibility(View.GONE);
                                }else{
                                    mBirthday.setText(birthday_value);
                                    Log.d("birthday_value",""+birthday_value);
                                }
                                if(gender_display_flag.equals("0")){
                                    mGenderLayout.setVisibility(View.GONE);
                                }else{
                                    setGender=gender_value;
                                    Log.d("gender_value",""+gender_value);
                                }
                                if(generation_display_flag.equals("0")){
                                    mAgeLayout.setVisibility(View.GONE);
                                }else{
                                    setAge=age_value;
                                    Log.d("age_value",""+age_value);
                                }
                                if(job_display_flag.equals("0")){
                                    mJobLayout.setVisibility(View.GONE);
                                }else{
                                    mJob.setText(job_value);
                                }
                            }

                            mSiginUpMailAddress.setText(mail_value);
                            mSiginUpPassWord.setText(password_value);
                            mSiginUpPassWord2.setText(password_confirm_value);
                            mNickName.setText(nick_name_value);
                            setStore=shop_value;
                            Log.d("shop_value",""+shop_value);
                            boolean errorflag = false;
                            if(mail_error_flag.equals("1")){
                                mSiginUpMailAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                mail_error_Text.setText(mail_error);
                                errorflag = true;
                            }
                            if(password_error_flag.equals("1")){
                                mSiginUpPassWord.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                pass_error_Text.setText(password_error);
                                errorflag = true;
                            }
                            if(nick_name_error_flag.equals("1")){
                                mNickName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                nickname_error_Text.setText(nick_name_error);
                                errorflag = true;
                            }
                            if(shop_error_flag.equals("1")){
                                mStore.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                store_error_Text.setText(shop_error);

                                errorflag = true;
                            }
                            if(referral_error_flag.equals("1")){
                                mReferral.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                referral_error_Text.setText(referral_error);
                                errorflag = true;
                            }
                            if(name_error_flag.equals("1")){
                                mUserName.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                name_error_Text.setText(name_error);
                                errorflag = true;
                            }
                            if(name2_error_flag.equals("1")){
                                mUserName2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                name2_error_Text.setText(name2_error);

                                errorflag = true;
                            }
                            if(furigana_error_flag.equals("1")){
                                mUserFuri.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                furi_error_Text.setText(furigana_error);
                                errorflag = true;
                            }
                            if(furigana2_error_flag.equals("1")){
                                mUserFuri2.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                furi2_error_Text.setText(furigana2_error);
                                errorflag = true;
                            }
                            if(zipcode_error_flag.equals("1")){
                                mZipcode.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                zipcode_error_Text.setText(zipcode_error);
                                errorflag = true;
                            }
                            if(address_error_flag.equals("1")){
                                mAddress.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                address_error_Text.setText(address_error);
                                errorflag = true;
                            }
                            if(phone_error_flag.equals("1")){
                                mPhone.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                phone_error_Text.setText(phone_error);
                                errorflag = true;
                            }
                            if(birthday_error_flag.equals("1")){
                                mBirthday.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                birthday_error_Text.setText(birthday_error);
                                errorflag = true;
                            }
                            if(age_error_flag.equals("1")){
                                mAge.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                age_error_Text.setText(age_error);
                                errorflag = true;
                            }
                            if(gender_error_flag.equals("1")){
                                mGender.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                gender_error_Text.setText(gender_error);
                                errorflag = true;
                            }
                            if(job_error_flag.equals("1")){
                                mJob.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                profession_error_Text.setText(job_error);
                                errorflag = true;
                            }
                            // Marks the mail-magazine input with the server's message when its
                            // flag is "1". Its error text is cleared only by the next error pass,
                            // because mMailMagazine has no text watcher.
                            if(mailMagazine_error_flag.equals("1")){
                                mMailMagazine.setBackground(getDrawable(R.drawable.shape_rounded_login_error));
                                mailMagazine_error_Text.setText(mailMagazine_error);
                                errorflag = true;
                            }

                            // As in SignUp, the general error line appears only when at least one
                            // field was marked.
                            if(errorflag){
                                signUpErrorMsg.setVisibility(View.VISIBLE);
                                signUpErrorMsg.setText(R.string.common_errormes);
                            }
                        }
                        dismissProgressDialog();
                        if(error_flag.equals("1")){
                            showOkDialog(getString(R.string.signup_failed));
                        }else {
                            new CheckMarkDialog(LoginActivity.this).setText(getString(R.string.login_register)).setButton(new CheckMarkDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    doBack();
                                }
                            }).show();
                        }

                    }
                });
            }
        });
    }


    /**
     * Same as LogIn but posts to the pmmember service's login path. It shares login_error_flag,
     * login_error_message and the same success and failure handling.
     */
    protected void eparkLogIn() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);

        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .add("mail", mMailAddress.getText().toString())
                .add("password", mPassWord.getText().toString())
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "pmmember" )
                .addPathSegment( "login" )
                .build();

        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "LOGIN : " + "login");
        Log.d("request", "LOGIN : " + app_id + ":" + device_id + "mMailAddress.getText().toString()" + mMailAddress.getText().toString() );
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }
            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "eparkLogIn : " + json);
                    JSONObject jsonRoot = new JSONObject(json);
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");
                        login_error_flag = jsonData.getString("login_error_flag");
                        login_error_message = jsonData.getString("error_message");
                        // Saves the member number only for a successful login, before the runnable
                        // calls doBack.
                        if(login_error_flag.equals("0")){
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString(M.share.MEMBER_NO,jsonData.getString("app_member_id"));
                            editor.apply();
                        }

                    } else {
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("run","run");
                        dismissProgressDialog();
                        if(login_error_flag.equals("0")){
                            doBack();
                        }else{
                            login_error_msg.setText(login_error_message);
                            login_error_msg.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
    }
    /**
     * Same configuration load as LoadProfileItems, from the pmmember service's
     * display_create_member path. It skips the privacy-policy link, and instead builds the fixed
     * mail-magazine lists and makes the mail-magazine block visible.
     */
    protected void eparkLoadProfileItems() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String app_id = getResources().getString(R.string.app_id);

        FormBody r_body = new FormBody.Builder()
                .add("app_id", app_id)
                .add("device_id", device_id)
                .build();

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("app-server.example")
                .addPathSegment( "index.php" )
                .addPathSegment( "services" )
                .addPathSegment( "pmmember" )
                .addPathSegment( "display_create_member" )
                .build();

        Headers headers = Headers.of( "Accept","application/json" );

        Log.d("Url" , "DISPLAY_CREATE_MEMBER : " + "display_create_member");
        Log.d("request", "DISPLAY_CREATE_MEMBER : " + app_id + ":" + device_id );
        showProgressDialog();
        AsyncOkHttpClient.post(url, headers ,r_body,new AsyncOkHttpClient.Callback(){
            @Override
            public void onFailure(Response response, Throwable error){
                dismissProgressDialog();
                reload();
            }
            @Override
            public void onSuccess(Response response, String json){
                try {
                    Log.d("response", "PMMEMBER_DISPLAY_CREATE_MEMBER : " + json);
                    JSONObject jsonRoot = new JSONObject(json);
                    String error_code = jsonRoot.getString("error_code");

                    if (error_code == null) {
                        return;
                    } else if (error_code.equals("200")) {
                        JSONObject jsonData = jsonRoot.getJSONObject("data");

                        shop_display_flag = jsonData.getString("shop_display_flag");
                        if(shop_display_flag.equals("1")){
                            Log.d("shop_display_flag","shop_display_flag : "+ shop_display_flag);

                            JSONArray jsonShopArray = jsonData.getJSONArray("shop_list");

                            shopNameList = new ArrayList<String>();
                            shopIdList = new ArrayList<String>();

                            for(int i = 0; i < jsonShopArray.length(); i++) {
                                shopNameList.add(jsonShopArray.getJSONObject(i).get("shop_name").toString());
                                shopIdList.add(jsonShopArray.getJSONObject(i).get("id").toString());
                            }
                        }

                        share_code_display_flag = jsonData.getString("share_code_display_flag");
                        profile_flag = jsonData.getString("display_flag");
                        name_display_flag  = jsonData.getString("name_display_flag");
                        name_required_flag  = jsonData.getString("name_required_flag");
                        furigana_display_flag  = jsonData.getString("furigana_display_flag");
                        furigana_required_flag  = jsonData.getString("furigana_required_flag");
                        zipcode_display_flag  = jsonData.getString("zipcode_display_flag");
                        zipcode_required_flag  = jsonData.getString("zipcode_required_flag");
                        address_display_flag  = jsonData.getString("address_display_flag");
                        address_required_flag  = jsonData.getString("address_required_flag");
                        tel_display_flag  = jsonData.getString("tel_display_flag");
                        tel_required_flag  = jsonData.getString("tel_required_flag");
                        birthday_display_flag  = jsonData.getString("birthday_display_flag");
                        birthday_required_flag  = jsonData.getString("birthday_required_flag");
                        gender_display_flag = jsonData.getString("gender_display_flag");
                        gender_required_flag  = jsonData.getString("gender_required_flag");
                        if(gender_display_flag.equals("1")){
                            Log.d("gender_display_flag","gender_display_flag : "+ gender_display_flag);
                            JSONArray jsonGenderArray = jsonData.getJSONArray("gender_list");

                            genderKeyList = new ArrayList<String>();
                            genderValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenderArray.length(); i++) {
                                genderKeyList.add(jsonGenderArray.getJSONObject(i).get("key").toString());
                                genderValueList.add(jsonGenderArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        generation_display_flag = jsonData.getString("generation_display_flag");
                        generation_required_flag  = jsonData.getString("generation_required_flag");

                        if(generation_display_flag.equals("1")){
                            Log.d("generation_display_flag","generation_display_flag : "+ generation_display_flag);
                            JSONArray jsonGenerationArray = jsonData.getJSONArray("generation_list");

                            ageKeyList = new ArrayList<String>();
                            ageValueList = new ArrayList<String>();

                            for(int i = 0; i < jsonGenerationArray.length(); i++) {
                                ageKeyList.add(jsonGenerationArray.getJSONObject(i).get("key").toString());
                                ageValueList.add(jsonGenerationArray.getJSONObject(i).get("value").toString());
                            }
                        }
                        job_display_flag  = jsonData.getString("job_display_flag");
                        job_required_flag  = jsonData.getString("job_required_flag");


                        //メルマガ情報
                        mailMagazineKeyList = new ArrayList<String>();
                        // The mail-magazine lists are fixed in code: labels subscribe then
                        // does-not-subscribe, keys "1" then "0". Index 0 in one list therefore
                        // matches index 0 in the other.
                        mailMagazineValueList = new ArrayList<String>();
                        mailMagazineValueList.add(getString(R.string.subscribe_mailmagazine));
                        mailMagazineValueList.add(getString(R.string.does_not_subscribe_mailmagazine));

                        mailMagazineKeyList.add("1");
                        mailMagazineKeyList.add("0");
                        sign_up_mailMagazineLayout.setVisibility(View.VISIBLE);
                    } else {
                        onFailure(response, null);
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(response, e);
                    return;
                }
                // Applies the same display and required rules as LoadProfileItems, then reveals
                // the form.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sign_up_mail_requisite.setVisibility(View.VISIBLE);
                        sign_up_pass_requisite.setVisibility(View.VISIBLE);
                        sign_up_pass2_requisite.setVisibility(View.VISIBLE);
                        sign_up_nickname_requisite.setVisibility(View.VISIBLE);
                        sign_up_store_requisite.setVisibility(View.VISIBLE);

                        if(!shop_display_flag.equals("0")){
                            findViewById(R.id.sign_up_storeInputLayout).setVisibility(View.VISIBLE);
                        }

                        if(!share_code_display_flag.equals("0")){
                            findViewById(R.id.sign_up_referralLayout).setVisibility(View.VISIBLE);
                        }
                        if(profile_flag.equals("0")){
                            profileTitle.setVisibility(View.GONE);
                            findViewById(R.id.sign_up_nameLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_furiLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_zipcodeLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_addressLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_phoneLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_birthdayLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_genderLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_ageLayout).setVisibility(View.GONE);
                            findViewById(R.id.sign_up_professionLayout).setVisibility(View.GONE);
                        }else{
                            if(name_display_flag.equals("0")){
                                findViewById(R.id.sign_up_nameLayout).setVisibility(View.GONE);
                            }
                            if(furigana_display_flag.equals("0")){
                                findViewById(R.id.sign_up_furiLayout).setVisibility(View.GONE);
                            }
                            if(zipcode_display_flag.equals("0")){
                                findViewById(R.id.sign_up_zipcodeLayout).setVisibility(View.GONE);
                            }
                            if(address_display_flag.equals("0")){
                                findViewById(R.id.sign_up_addressLayout).setVisibility(View.GONE);
                            }
                            if(tel_display_flag.equals("0")){
                                findViewById(R.id.sign_up_phoneLayout).setVisibility(View.GONE);
                            }
                            if(birthday_display_flag.equals("0")){
                                findViewById(R.id.sign_up_birthdayLayout).setVisibility(View.GONE);
                            }
                            if(gender_display_flag.equals("0")){
                                findViewById(R.id.sign_up_genderLayout).setVisibility(View.GONE);
                            }
                            if(generation_display_flag.equals("0")){
                                findViewById(R.id.sign_up_ageLayout).setVisibility(View.GONE);
                            }
                            if(job_display_flag.equals("0")){
                                findViewById(R.id.sign_up_professionLayout).setVisibility(View.GONE);
                            }
                            if(name_required_flag.equals("0")){
                                sign_up_name_requisite.setVisibility(View.GONE);
                                sign_up_name2_requisite.setVisibility(View.GONE);
                            }
                            if(furigana_required_flag.equals("0")){
                                sign_up_furi_requisite.setVisibility(View.GONE);
                                sign_up_furi2_requisite.setVisibility(View.GONE);
                            }
                            if(zipcode_required_flag.equals("0")){
                                sign_up_zipcode_requisite.setVisibility(View.GONE);
                            }
                            if(address_required_flag.equals("0")){
                                sign_up_address_requisite.setVisibility(View.GONE);
                            }
                            if(tel_required_flag.equals("0")){
                                sign_up_phone_requisite.setVisibility(View.GONE);
                            }
                            if(birthday_required_flag.equals("0")){
                                sign_up_birthday_requisite.setVisibility(View.GONE);
                            }
                            if(gender_required_flag.equals("0")){
                                sign_up_gender_requisite.setVisibility(View.GONE);
                            }
                            if(generation_required_flag.equals("0")){
                                sign_up_age_requisite.setVisibility(View.GONE);
                            }
                            if(job_required_flag.equals("0")){
                                sign_up_profession_requisite.setVisibility(View.GONE);
                            }
                        }
                        sign_up_base.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }


    /**
     * Hides the login panel first. With epark_app_flag "1" it hands sign-up to the EPARK_REGISTER
     * function and closes this activity. Otherwise it starts LoadProfileItems, whose response
     * later reveals the sign-up form. setMode(SIGNUP) is called in both branches.
     */
    @Override
    protected void moveToSignUpPage() {
        Log.d("Login","LoadProfileItems");
        logInBase.setVisibility(View.GONE);
        if(epark_app_flag.equals("1")){
            gotoFunction(Function.EPARK_REGISTER);
            finish();
        }else {
            LoadProfileItems();
        }
        setMode(BaseLoginActivity.Mode.SIGNUP);
    }

    /**
     * Reverses moveToSignUpPage's panel swap and sets the base class mode back to LOGIN.
     */
    @Override
    protected void moveToLoginPage() {
        signUpBase.setVisibility(View.GONE);
        logInBase.setVisibility(View.VISIBLE);
        setMode(BaseLoginActivity.Mode.LOGIN);
    }

    /**
     * Looks up the two login panel roots and the two buttons that switch or hand off between them.
     * It needs an activity whose content view is already set.
     */
    private static class ViewHolder{
        public final View  general_login_main;
        public final View  riraku_login_main;
        public final View  pm_login_button;
        public final View  epark_login_button;

        public ViewHolder(Activity a) {
            general_login_main = a.findViewById(R.id.general_login_main);
            riraku_login_main = a.findViewById(R.id.riraku_login_main);
            pm_login_button = a.findViewById(R.id.pm_login_button);
            epark_login_button = a.findViewById(R.id.epark_login_button);
        }
    }
}
