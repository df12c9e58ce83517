/*
 * Screen that adds a child profile, or edits the one BabyInfoUtil already holds, and sends it to
 * the server. initView binds the views and sets sized hints, initData preselects boy and prefills
 * sex, name and birthday from any stored record, and initListener wires the clicks and a text
 * watcher. Each change of sex, name or birthday calls updateDetermineState, which colors the
 * confirm button red when all three are present and gray otherwise. The confirm click runs
 * checkInput, builds a BabyInfoBean, and calls the update request if a stored record exists or the
 * add request if not. On status 0 the bean is posted on EventBus and the screen closes.
 */
package com.evtetor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evtetor.R;
import com.ralletro.flowapp.FlowApplication;
import com.ralletro.flowapp.model.bean.BabyInfoBean;
import com.ralletro.flowapp.model.bean.ResultBean;
import com.ralletro.flowapp.ui.base.BaseActivity;
import com.ralletro.flowapp.utils.BabyInfoUtil;
import com.ralletro.flowapp.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBabyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivBabyBoy;
    private ImageView ivBabyGirl;
    private EditText etBabyName;
    private TextView tvBabyBirthday;
    private TextView tvDetermine;

    /**
     * 1 is boy and 2 is girl, as set by the two image clicks; checkInput rejects 0. initData
     * selects 1 straight away, so 0 lasts only until then.
     */
    private int mSelectedBabySex = 0; //默认没选择状态
    /**
     * Both checkInput and updateDetermineState refresh this and mBabyBirthday from the views, and
     * onClick builds the bean from them right after checkInput.
     */
    private String mBabyName;
    private String mBabyBirthday;
    /**
     * The bean's birthday is taken from this Date, not from the text. The birthday text is only
     * written where mDate is set, so non-empty text means mDate is not null.
     */
    private Date mDate;
    private String mUid;

    private static final String INTENT_TAG = "uid";

    /**
     * The uid extra is read back into mUid in initData and copied into every bean this screen
     * sends.
     */
    public static void lauchActivty(Activity context, String uid) {
        Intent intent = new Intent(context, AddBabyInfoActivity.class);
        intent.putExtra(INTENT_TAG, uid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_baby_info;
    }

    @Override
    public void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_nav_title);
        ivBabyBoy = findViewById(R.id.iv_baby_boy);
        ivBabyGirl = findViewById(R.id.iv_baby_girl);
        etBabyName = findViewById(R.id.et_baby_name);
        tvBabyBirthday = findViewById(R.id.tv_baby_birthday);
        tvDetermine = findViewById(R.id.tv_determine);
        updateStatusColor();
        // Hint size is given in dp, so the hints keep a size of 18 whatever the text size of the
        // fields.
        setTextHint(etBabyName, "宝贝小名", 18);
        setTextHint(tvBabyBirthday, "宝贝生日", 18);
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("添加宝贝");
        // New profiles default to boy; a stored record's sex replaces this just below.
        selectBabySex(1);
        mUid = getIntent().getStringExtra(INTENT_TAG);

        // A non-null record means edit mode; onClick checks it again to choose update or add.
        BabyInfoBean babyInfo = BabyInfoUtil.getBabyInfo();
        if (babyInfo != null) {
            //修改宝贝
            selectBabySex(babyInfo.sex);
            etBabyName.setText(babyInfo.name);
            // The stored birthday is epoch milliseconds, shown in yyyy-MM-dd form like the
            // picker's output.
            String time = TimeUtils.millis2String(babyInfo.birthday, new SimpleDateFormat("yyyy-MM-dd"));
            tvBabyBirthday.setText(time);

            // mDate has to be restored as well, because confirming converts mDate and not the
            // displayed text.
            mDate = TimeUtils.millis2Date(babyInfo.birthday);
            // Setting the name already fired the text watcher, but before the birthday was filled
            // in, so this repaints the button with all three fields present.
            updateDetermineState();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        ivBabyBoy.setOnClickListener(this);
        ivBabyGirl.setOnClickListener(this);
        tvBabyBirthday.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
        etBabyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit of the name, including the programmatic setText in
                // initData.
                updateDetermineState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_baby_boy:
                selectBabySex(1);
                break;
            case R.id.iv_baby_girl:
                selectBabySex(2);
                break;
            case R.id.tv_baby_birthday:
                selectBabyBirthday();
                break;
            case R.id.tv_determine:
                // A gray button is still clickable, so this validation is what blocks incomplete
                // input.
                if (checkInput()) {
                    BabyInfoBean babyInfoBean = new BabyInfoBean();
                    babyInfoBean.sex = mSelectedBabySex;
                    babyInfoBean.uid = mUid;
                    babyInfoBean.name = mBabyName;
                    babyInfoBean.birthday = TimeUtils.date2Millis(mDate);
                    // Same test as initData: a stored record means update, otherwise add.
                    if (BabyInfoUtil.getBabyInfo() != null) {
                        requestUpdateBaby(babyInfoBean);
                    } else {
                        requestAddBaby(babyInfoBean);
                    }
                }
                break;
        }
    }

    /**
     * 检查是否输入可完整的信息
     */
    private boolean checkInput() {
        // Checks sex, then name, then birthday, and toasts only the first missing one; returns
        // true only when all three pass.
        boolean result = false;
        mBabyName = etBabyName.getText().toString().trim();
        mBabyBirthday = tvBabyBirthday.getText().toString().trim();
        if (mSelectedBabySex == 0) {
            ToastUtils.showShort("请选择性别");
        } else if (TextUtils.isEmpty(mBabyName)) {
            ToastUtils.showShort("请填写宝贝小名");
        } else if (TextUtils.isEmpty(mBabyBirthday)) {
            ToastUtils.showShort("请选择宝贝生日");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only changes the look of the button; it does not enable or disable it.
     */
    public void updateDetermineState() {
        mBabyName = etBabyName.getText().toString().trim();
        mBabyBirthday = tvBabyBirthday.getText().toString().trim();
        if (!StringUtils.isEmpty(mBabyName) && !StringUtils.isEmpty(mBabyBirthday) && mSelectedBabySex != 0) {
            tvDetermine.setBackgroundResource(R.drawable.bg_round_rect_red);
            tvDetermine.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvDetermine.setBackgroundResource(R.drawable.bg_round_rect_gray);
            tvDetermine.setTextColor(getResources().getColor(R.color.text_color_666666));
        }
    }

    private void selectBabyBirthday() {
        // A new picker is built on each tap. A selection stores the Date, writes it as yyyy-MM-dd
        // and repaints the button.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mDate = date;
                tvBabyBirthday.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                updateDetermineState();
            }
        }).build();
        pvTime.show();
    }

    /**
     * Stores the value as given; 1 highlights the boy image and any other value highlights the
     * girl image.
     */
    private void selectBabySex(int btnIndex) {
        mSelectedBabySex = btnIndex;
        if (btnIndex == 1) {
            ivBabyBoy.setSelected(true);
            ivBabyGirl.setSelected(false);
        } else {
            ivBabyBoy.setSelected(false);
            ivBabyGirl.setSelected(true);
        }
        updateDetermineState();
    }

    /**
     * 添加宝贝信息
     */
    private void requestAddBaby(final BabyInfoBean babyInfoBean) {
        // Asynchronous Retrofit call. A null body returns with no toast, status 0 posts the
        // locally built bean (not the server's reply) on EventBus and closes the screen, another
        // status shows the server msg if there is one, and a transport failure shows a generic
        // failure toast.
        FlowApplication.getInstance().getLoginApiService().addBabyInfo(babyInfoBean).enqueue(new Callback<ResultBean<BabyInfoBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BabyInfoBean>> call, Response<ResultBean<BabyInfoBean>> response) {
                ResultBean<BabyInfoBean> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.status == 0) {
                    com.ralletro.flowapp.utils.ToastUtils.showToast("添加成功");
                    EventBus.getDefault().post(babyInfoBean);
                    finish();
                } else {
                    if (resultBean.msg != null) {
                        com.ralletro.flowapp.utils.ToastUtils.showToast(resultBean.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BabyInfoBean>> call, Throwable t) {
                com.ralletro.flowapp.utils.ToastUtils.showToast("添加失败");
            }
        });
    }

    /**
     * 修改宝贝信息
     */
    private void requestUpdateBaby(final BabyInfoBean babyInfoBean) {
        // Same flow as requestAddBaby against the update endpoint, with edit-specific toasts.
        FlowApplication.getInstance().getLoginApiService().updateBabyInfo(babyInfoBean).enqueue(new Callback<ResultBean<BabyInfoBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BabyInfoBean>> call, Response<ResultBean<BabyInfoBean>> response) {
                ResultBean<BabyInfoBean> resultBean = response.body();
                if (resultBean == null) {
                    return;
                }
                if (resultBean.status == 0) {
                    com.ralletro.flowapp.utils.ToastUtils.showToast("修改成功");
                    EventBus.getDefault().post(babyInfoBean);
                    finish();
                } else {
                    if (resultBean.msg != null) {
                        com.ralletro.flowapp.utils.ToastUtils.showToast(resultBean.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BabyInfoBean>> call, Throwable t) {
                com.ralletro.flowapp.utils.ToastUtils.showToast("修改失败");
            }
        });
    }

    private void updateStatusColor() {
        // Colors the status bar with the theme color, passing 0 as the third argument.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTheme), 0);
    }

    /**
     * 设置提示属性
     */
    private void setTextHint(TextView textView, String hintText, int hintSize) {
        // The size span covers the whole hint, from 0 to its length.
        SpannableString span = new SpannableString(hintText);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(hintSize, true); //设置字体大小 true表示单位是dp
        span.setSpan(textSize, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(new SpannedString(span));
    }
}
