/*
 * Adds or edits a shipping address. It reads a prefilled name, phone and earlier address from
 * intent extras, lets the user pick a province, city and district in a wheel picker and type the
 * street detail, validates the input, then posts to the add endpoint (type 0) or the update
 * endpoint (type 1). When started through toEditAddrActivity, type is also the request code, so
 * the caller's result handler can tell adding from editing. Name and phone are tracked in fields
 * through text-change callbacks, while the detail is read from its EditText at submit time. A
 * global focus listener drives the highlight in mainUpView.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.db.Address;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.MyConstraintLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddrActivity extends BaseActivity {
    /**
     * Extra keys shared by toEditAddrActivity, which writes them, and initData, which reads them.
     */
    public static final String TO_NAME = "to_name";
    public static final String PHONE = "phone";
    public static final String ADDR = "addr";
    public static final String IS_SAVE = "isSave";
    public static final String TYPE = "type";
    public static final String ADDR_ID = "addr_id";
    public static final String ADDRESSBEAN = "addressbean";


    @Override
    protected int getContentView() {
        return R.layout.activity_edit_address;
    }

    private String toName;

    private String phone;
    private String addr;
    OpenEffectBridge mOpenEffectBridge;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_select_addr)
    TextView tv_select_addr;
    /**
     * Seeded by setAddr and rewritten on every text change, so they always hold the trimmed
     * current text; handleEmpty reads these rather than the EditTexts.
     */
    private String newToName;
    private String newPhone;

    /**
     * The binding casts the changed text to Editable. Trimming means a name made only of spaces is
     * treated as empty by handleEmpty.
     */
    @OnTextChanged(value = R.id.et_consignee, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged_toName(Editable editable) {
        newToName = editable.toString().trim();
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged_phone(Editable editable) {
        newPhone = editable.toString().trim();
    }

    @BindView(R.id.rl_root)
    MyConstraintLayout rl_root;
    View mOldFocus;
    /**
     * Read from the TYPE extra with a default of 0, so a missing extra means add. commitAddr acts
     * only on 0 and 1.
     */
    private int type;
    private String addrId;
    private int isDefault;
    private boolean isSave;
    private String finished;
    private String order_id;
    /**
     * Filled either from preAddress or from the picker and sent to the server as they are;
     * selectDistrict is null when the picked city has no district.
     */
    private String selectProvince;
    private String selectCity;
    private String selectDistrict;
    private AddressEntity.DataBean.AddrsBean preAddress;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    private CityPickerView mCityPicker;

    @Override
    protected void initData() {
        // setAddr relies on every extra being read first, including preAddress.
        Intent intent = getIntent();
        toName = intent.getStringExtra(TO_NAME);
        phone = intent.getStringExtra(PHONE);
        addr = intent.getStringExtra(ADDR);
        type = intent.getIntExtra(TYPE, 0);
        addrId = intent.getStringExtra(ADDR_ID);
        preAddress = (AddressEntity.DataBean.AddrsBean) intent.getSerializableExtra(ADDRESSBEAN);
        setAddr();
        initFous();
    }

    private void initFous() {

        mOpenEffectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();

        // Registered on the root's tree observer, so it fires for any focus change in the window,
        // not only inside rl_root.
        rl_root.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    // Raises the newly focused view above its siblings in its parent's drawing
                    // order.
                    newFocus.bringToFront();
                }
                mainUpView.a(newFocus, mOldFocus, 1.05f);
                // Recorded after the call, so the next focus change passes this view as the old
                // one.
                mOldFocus = newFocus;
                // Padding and the highlight rectangle are switched on only when some view gains
                // focus; losing focus to nothing leaves the last settings in place.
                if (newFocus != null) {
                    mOpenEffectBridge.setDrawUpRectPadding(0);
                    mOpenEffectBridge.setDrawShadowPadding(0);
                    mOpenEffectBridge.setDrawUpRectEnabled(true);
                }
            }
        });

    }

    @OnClick({R.id.btn_commit, R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                APPUtils.hideKeyBoard(EditAddrActivity.this);
                selectAddress();
                break;
            case R.id.btn_commit:
                // Name and phone come from the tracked trimmed fields, but the detail address is
                // read untrimmed straight from etAddr.
                handleEmpty(newToName, newPhone, etAddr.getText().toString());
                break;
        }
    }

    private void selectAddress() {

        // An existing picker that is not showing is reopened and keeps its listener. Otherwise a
        // new picker is configured, shown and given a listener, which replaces the previous
        // reference.
        if (mCityPicker != null && !mCityPicker.isShow()) {
            mCityPicker.show();
        } else {

            CityConfig cityConfig = new CityConfig.Builder(this)
                    .title("　")
                    .confirTextColor("#FFBB4A")
                    .cancelTextColor("#303030")
                    .textColor("#303030")
                    .visibleItemsCount(5)
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .itemPadding(15)
                    .build();

            mCityPicker = new CityPickerView(cityConfig);   //管理器加载需要定制的文字
            mCityPicker.show();

            // The listener is attached after show(), but before the user can confirm a choice.
            mCityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    // Each confirmed choice overwrites all three region fields, so a district from
                    // an earlier choice cannot carry over.
                    selectProvince = province.getName();
                    selectCity = city.getName();
                    // When there is no district, selectDistrict is cleared and the detail field
                    // is left as typed.
                    if (district != null) {
                        selectDistrict = district.getName();
                        tv_select_addr.setText(selectProvince + selectCity + selectDistrict);
                    } else {
                        selectDistrict = null;
                        tv_select_addr.setText(selectProvince + selectCity);
                    }

                }

                @Override
                public void onCancel() {

                }

            });
        }
    }

    /**
     * type is sent as an extra and is also used as the request code. commitAddr returns RESULT_OK
     * with no data, so the request code is the only way the caller can tell which flow ran.
     */
    public static void toEditAddrActivity(Activity context, String addr_id, String to_name, String phone, String addr, int type, AddressEntity.DataBean.AddrsBean addressBean) {
        Intent intent = new Intent(context, EditAddrActivity.class);
        intent.putExtra(ADDR_ID, addr_id);
        intent.putExtra(TO_NAME, to_name);
        intent.putExtra(PHONE, phone);
        intent.putExtra(ADDR, addr);
        intent.putExtra(TYPE, type);
        intent.putExtra(ADDRESSBEAN, addressBean);
        context.startActivityForResult(intent, type);
    }

    /**
     * The checks run in order, and only the first failure is shown. Example: a non-empty name with
     * an empty phone shows only the phone prompt. The region passes only when tv_select_addr is
     * neither empty nor the placeholder text compared below, and the name's character check runs
     * last.
     */
    private void handleEmpty(String consignee, String mobile, String address) {
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils2.showToast(EditAddrActivity.this, "请输入收件人姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.showToast(EditAddrActivity.this, "请输入手机号");
        } else if (!CommonUtils.isPhoneNumber(mobile)) {
            ToastUtils2.showToast(EditAddrActivity.this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(tv_select_addr.getText().toString()) || tv_select_addr.getText().toString().equals("请选择")) {
            ToastUtils2.showToast(EditAddrActivity.this, "请选择所在地区");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils2.showToast(EditAddrActivity.this, "请输入详细地址");
        } else {
            // checkReceiveName returns empty text when the name is acceptable; any other value is
            // shown to the user as the reason it was rejected.
            String invalidChar = CommonUtils.checkReceiveName(consignee);
            if (TextUtils.isEmpty(invalidChar)) {

                commitAddr(consignee, mobile, address);
            } else {
                ToastUtils2.showToast(EditAddrActivity.this, invalidChar);
            }
        }
    }

    /**
     * A response with a null body shows the HTTP status message and keeps the screen open. A non-null body
     * shows its message and, when its code is 200, finishes with RESULT_OK; no data is attached.
     */
    private void commitAddr(String consignee, String mobile, String address) {
        Address address1 = new Address();
        switch (type) {
            case 0:
                // Uses the signed-in account's user_id from App. The region fields go out as
                // picked, and the response is handled on the callback below.
                App.retrofit.create(IEditAddrModel.class).requestAddUserAddress(App.myAccount.data.user_id, mobile, address, consignee, selectProvince, selectCity, selectDistrict, 0).enqueue(new Callback<BaseEntity>() {
                    @Override
                    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                        if (response.body() != null) {
                            ToastUtils2.showToast(EditAddrActivity.this, response.body().msg);
                            if (response.body().code == 200) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            ToastUtils2.showToast(EditAddrActivity.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        // A network failure only shows the throwable's message, so the screen
                        // stays open for a retry.
                        ToastUtils2.showToast(EditAddrActivity.this, t.getMessage());
                    }
                });
                break;
            case 1:

                // The update is keyed by addrId from the ADDR_ID extra and otherwise sends the
                // same fields as the add call.
                App.retrofit.create(IEditAddrModel.class).requestUpdateUserAddress(String.valueOf(addrId), mobile, address, consignee, selectProvince, selectCity, selectDistrict, 0, App.myAccount.data.getUser_id()).enqueue(new Callback<BaseEntity>() {
                    @Override
                    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                        if (response.body() != null) {
                            ToastUtils2.showToast(EditAddrActivity.this, response.body().msg);
                            if (response.body().code == 200) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            ToastUtils2.showToast(EditAddrActivity.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity> call, Throwable t) {
                        ToastUtils2.showToast(EditAddrActivity.this, t.getMessage());
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Finishes with RESULT_OK and puts the isSave flag into the result intent, unlike commitAddr,
     * which sets no data.
     */
    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra(IS_SAVE, isSave);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Example: for a preAddress with province P, city C, area A and addr "PCA 5 Road", etAddr gets
     * " 5 Road" and tv_select_addr shows "PCA". replace removes every occurrence of the combined
     * region text, not only a leading one.
     */
    private void setAddr() {
        if (!TextUtils.isEmpty(toName)) {
            newToName = toName;
            // setText also fires the text watcher, which writes newToName again with the trimmed
            // text.
            etConsignee.setText(toName);
            // Puts the cursor at the end of the prefilled name.
            etConsignee.setSelection(toName.length());
        }
        if (!TextUtils.isEmpty(phone)) {
            newPhone = phone;
            etPhone.setText(phone);
        }
        if (preAddress != null) {
            etAddr.setText(preAddress.getAddr().replace(preAddress.getProvince() + preAddress.getCity() + preAddress.getArea(), ""));
        }
        // The region is taken from preAddress only when it has a province; otherwise
        // tv_select_addr keeps its layout text and the region fields stay null.
        if (preAddress != null && !TextUtils.isEmpty(preAddress.getProvince())) {
            selectProvince = preAddress.getProvince();
            selectCity = preAddress.getCity();
            selectDistrict = preAddress.getArea();
            tv_select_addr.setText(preAddress.getProvince() + preAddress.getCity() + preAddress.getArea());
        }

    }
}
