/*
 * Builds a truck filter panel with three tabs, one each for truck type, length and load weight,
 * and gathers a multi-choice selection that a listener receives on confirm. The constructor
 * inflates the layout, looks up the tab buttons, panels and type buttons, then finds the length
 * and weight views inside the panels from that step, and wires the options to onClick. onClick
 * routes each view id to a toggle helper. The helper flips the view's selected state and text
 * color, adds or removes its label in the matching map and keeps the group's all indicator in
 * step. Confirm joins each map's labels with commas into the shared TruckType and passes it on,
 * and reset restores the starting state.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.TruckType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *         类描述 车型选择
 */
public class SelectTruckTypeView extends LinearLayout implements View.OnClickListener {
    /**
     * Needed by initButton to obtain the inflater, so the constructor assigns it before calling
     * initButton.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Panels behind the three tabs; setVisible hides all of them and shows the one passed, and the
     * length and weight option views are looked up inside the matching panel.
     */
    View inTruckType, inTruckLength, inTruckWeight;
    /**
     * btnTruckTypeAll gets no click listener here; its selected state and color are changed only
     * by the type toggle code and by reset.
     */
    Button btnTruckType, btnTruckLength, btnTruckWeight, btnTruckTypeAll;
    Button btnTTGaoDiBan, btnTTDiLan, btnTTBaoWen, btnTTJiZhuangX, btnTTXiangShi
            , btnTTGaoLan, btnTTGuanShi, btnTTWeiXian, btnTTZiXieH, btnTTPingBan
            , btnTTZhongLan, btnTTLengCang, btnTTTieLong, btnTTOther;
    /**
     * tvTTLAll and tvTTWAll play the same all role for length and weight, and like btnTruckTypeAll
     * they receive no click listener.
     */
    TextView tvTTLAll, tvTTL4, tvTTL4to8, tvTTL8to12, tvTTL12to20, tvTTL20, tvTTWAll, tvTTW1,
            TVTTW1to5, TVTTW5to10, TVTTW10to30, TVTTW30;
    /**
     * Every type button except btnTTOther, so the loops in reset and selectOtherTpye clear the
     * ordinary types without touching the other option.
     */
    private List<Button> TruckTypes = new ArrayList<>();

    /**
     * Option views for length and weight, without their all indicators, walked by
     * resetLengthOrWeight to clear each one.
     */
    private List<TextView> TruckLengths = new ArrayList<>();
    private List<TextView> TruckWeights = new ArrayList<>();
    /**
     * Selections are keyed by the clicked view, with its label captured at selection time, so a
     * second click removes the entry rather than adding a duplicate. Each map is empty exactly
     * when its all indicator is selected, and keeps the order the options were picked in.
     */
    Map<Button, String> selectedTruckTypes = new LinkedHashMap<>();
    Map<TextView, String> selectedTruckLength = new LinkedHashMap<>();
    Map<TextView, String> selectedTruckWeight = new LinkedHashMap<>();

    // 监听回调
    private SelectTruckTypeListener mListener;
    /**
     * Created once in initButton and filled in again on every confirm, so the listener receives
     * the same instance each time.
     */
    private TruckType truckType;

    /**
     * initButton must run first: it inflates the layout and sets inTruckLength and inTruckWeight,
     * which initTextView searches. Listeners are attached only after each group's views have been
     * found.
     */
    public SelectTruckTypeView(Context context) {
        super(context);
        this.context = context;
        initButton();
        setButtonListeners();

        initTextView();
        setTextViewListeners();
    }

    /**
     * 设置监听方法，在第一次使用这个类的时候调用
     */
    private void setTextViewListeners() {
        // Both all indicators start selected because both maps start empty.
        tvTTLAll.setSelected(true);
        tvTTL4.setOnClickListener(this);
        tvTTL4to8.setOnClickListener(this);
        tvTTL8to12.setOnClickListener(this);
        tvTTL12to20.setOnClickListener(this);
        tvTTL20.setOnClickListener(this);

        tvTTWAll.setSelected(true);
        tvTTW1.setOnClickListener(this);
        TVTTW1to5.setOnClickListener(this);
        TVTTW5to10.setOnClickListener(this);
        TVTTW10to30.setOnClickListener(this);
        TVTTW30.setOnClickListener(this);
    }

    /**
     * 初始化TextView对象
     */
    private void initTextView() {
        // Each option is appended to its list in layout order, while the all views are kept out of
        // the lists so reset can treat them apart.
        tvTTLAll = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_all);

        tvTTL4 = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_4);
        TruckLengths.add(tvTTL4);
        tvTTL4to8 = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_4to8);
        TruckLengths.add(tvTTL4to8);
        tvTTL8to12 = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_8to12);
        TruckLengths.add(tvTTL8to12);
        tvTTL12to20 = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_12to20);
        TruckLengths.add(tvTTL12to20);
        tvTTL20 = (TextView) inTruckLength.findViewById(R.id.tv_truck_length_20);
        TruckLengths.add(tvTTL20);

        tvTTWAll = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_all);
        tvTTW1 = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_1);
        TruckWeights.add(tvTTW1);
        TVTTW1to5 = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_1to5);
        TruckWeights.add(TVTTW1to5);
        TVTTW5to10 = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_5to10);
        TruckWeights.add(TVTTW5to10);
        TVTTW10to30 = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_10to30);
        TruckWeights.add(TVTTW10to30);
        TVTTW30 = (TextView) inTruckWeight.findViewById(R.id.tv_truck_weight_30);
        TruckWeights.add(TVTTW30);
    }

    /**
     * The listener is read only when confirm is pressed, so it may be set at any time after
     * construction; without one, confirm does nothing.
     */
    public void setSelectViewListener(SelectTruckTypeListener listener) {
        mListener = listener;
    }

    /**
     * Inflates item_selected_truck into this layout, then looks up the tab buttons and panels
     * here, and the type buttons inside the type panel.
     */
    private void initButton() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_selected_truck, this);

        truckType = new TruckType();
        btnTruckType = (Button) findViewById(R.id.btn_truck_type);
        btnTruckLength = (Button) findViewById(R.id.btn_truck_length);
        btnTruckWeight = (Button) findViewById(R.id.btn_truck_load_weight);

        inTruckType = findViewById(R.id.in_truck_type);
        inTruckLength = findViewById(R.id.in_truck_length);
        inTruckWeight = findViewById(R.id.in_truck_load_weight);
        // The type panel starts visible, matching the type tab highlighted in setButtonListeners.
        inTruckType.setVisibility(VISIBLE);
        btnTruckTypeAll = (Button) findViewById(R.id.btn_all_type);

        btnTTGaoDiBan = (Button) inTruckType.findViewById(R.id.btn_gaodiban);
        TruckTypes.add(btnTTGaoDiBan);
        btnTTDiLan = (Button) inTruckType.findViewById(R.id.btn_dilan);
        TruckTypes.add(btnTTDiLan);
        btnTTBaoWen = (Button) inTruckType.findViewById(R.id.btn_baowen);
        TruckTypes.add(btnTTBaoWen);
        btnTTJiZhuangX = (Button) inTruckType.findViewById(R.id.btn_jizhuangxiang);
        TruckTypes.add(btnTTJiZhuangX);
        btnTTXiangShi = (Button) inTruckType.findViewById(R.id.btn_xiangshi);
        TruckTypes.add(btnTTXiangShi);
        btnTTGaoLan = (Button) inTruckType.findViewById(R.id.btn_gaolan);
        TruckTypes.add(btnTTGaoLan);
        btnTTGuanShi = (Button) inTruckType.findViewById(R.id.btn_guanshi);
        TruckTypes.add(btnTTGuanShi);
        btnTTWeiXian = (Button) inTruckType.findViewById(R.id.btn_weixian);
        TruckTypes.add(btnTTWeiXian);
        btnTTZiXieH = (Button) inTruckType.findViewById(R.id.btn_zixiehuo);
        TruckTypes.add(btnTTZiXieH);
        btnTTPingBan = (Button) inTruckType.findViewById(R.id.btn_pingban);
        TruckTypes.add(btnTTPingBan);
        btnTTZhongLan = (Button) inTruckType.findViewById(R.id.btn_zhonglan);
        TruckTypes.add(btnTTZhongLan);
        btnTTLengCang = (Button) inTruckType.findViewById(R.id.btn_lengcang);
        TruckTypes.add(btnTTLengCang);
        btnTTTieLong = (Button) inTruckType.findViewById(R.id.btn_tielong);
        TruckTypes.add(btnTTTieLong);
        // The other button is not added to TruckTypes, so setTruckTypeSelected and selectOtherTpye
        // keep it apart from the listed types.
        btnTTOther = (Button) inTruckType.findViewById(R.id.btn_other);

        // Reset and confirm share onClick with the tabs and options and are told apart there by
        // view id.
        findViewById(R.id.btn_reset_truck).setOnClickListener(this);
        findViewById(R.id.btn_select_truck).setOnClickListener(this);
    }

    private void setButtonListeners() {
        btnTruckType.setOnClickListener(this);
        btnTruckLength.setOnClickListener(this);
        btnTruckWeight.setOnClickListener(this);

        btnTruckType.setSelected(true);

        btnTruckTypeAll.setSelected(true);
        // Option views pair setSelected(true) with the #3399FF text color and setSelected(false)
        // with #333333.
        btnTruckTypeAll.setTextColor(Color.parseColor("#3399FF"));
        btnTTGaoDiBan.setOnClickListener(this);
        btnTTDiLan.setOnClickListener(this);
        btnTTBaoWen.setOnClickListener(this);
        btnTTJiZhuangX.setOnClickListener(this);
        btnTTXiangShi.setOnClickListener(this);
        btnTTGaoLan.setOnClickListener(this);
        btnTTGuanShi.setOnClickListener(this);
        btnTTWeiXian.setOnClickListener(this);
        btnTTZiXieH.setOnClickListener(this);
        btnTTPingBan.setOnClickListener(this);
        btnTTZhongLan.setOnClickListener(this);
        btnTTLengCang.setOnClickListener(this);
        btnTTTieLong.setOnClickListener(this);
        btnTTOther.setOnClickListener(this);
    }

    /**
     * Highlights one tab button by clearing all three and then selecting the one given; it does
     * not change which panel shows, so onClick pairs it with setVisible.
     */
    public void selectBtn(Button btn) {
        btnTruckType.setSelected(false);
        btnTruckLength.setSelected(false);
        btnTruckWeight.setSelected(false);
        btn.setSelected(true);

    }

    /**
     * Hides all three panels and then shows v; passing a view other than the three panels leaves
     * all of them hidden.
     */
    public void setVisible(View v) {
        inTruckType.setVisibility(GONE);
        inTruckLength.setVisibility(GONE);
        inTruckWeight.setVisibility(GONE);
        v.setVisibility(VISIBLE);
    }

    /**
     * 设置车型的选中状态
     */
    public void setTruckTypeSelected(Button btn) {
        // Picking a listed type while other is selected first drops other and empties the map, so
        // other and the listed types are not chosen together. Example: other selected, a type
        // clicked: other is cleared, the map emptied, the type added, and the all indicator stays
        // off because adding other had already turned it off.
        if (btnTTOther.isSelected()) {
            btnTTOther.setSelected(false);
            btnTTOther.setTextColor(Color.parseColor("#333333"));
            selectedTruckTypes.clear();
        }
        setTruckSelected(btn);
    }

    /**
     * Group flags for setTruckLOrWSelected; any other value flips only the view's own state and
     * color, leaving both maps and both all indicators alone.
     */
    public static final int TRUCKLENGTH = 0x01;
    public static final int TRUCKWEIGHT = 0x02;

    /**
     * Toggles one length or weight option. Deselecting removes its entry and reselects the group's
     * all indicator once the map is empty, while selecting stores the label and clears the all
     * indicator. Example: with one length chosen, clicking it again empties selectedTruckLength
     * and reselects tvTTLAll.
     */
    private void setTruckLOrWSelected(TextView tv, int options) {
        if (tv.isSelected()) {
            tv.setSelected(false);
            tv.setTextColor(Color.parseColor("#333333"));
            if (TRUCKLENGTH == options) {
                selectedTruckLength.remove(tv);
                if (selectedTruckLength.size() == 0) {
                    tvTTLAll.setSelected(true);
                    tvTTLAll.setTextColor(Color.parseColor("#3399FF"));
                }
            }
            if (TRUCKWEIGHT == options) {
                selectedTruckWeight.remove(tv);
                if (selectedTruckWeight.size() == 0) {
                    tvTTWAll.setSelected(true);
                    tvTTWAll.setTextColor(Color.parseColor("#3399FF"));
                }
            }
        } else {
            tv.setSelected(true);
            tv.setTextColor(Color.parseColor("#3399FF"));
            if (TRUCKLENGTH == options) {
                // The label is read at click time, so the stored value is whatever the view showed
                // then.
                selectedTruckLength.put(tv, tv.getText().toString());
                if (tvTTLAll.isSelected()) {
                    tvTTLAll.setSelected(false);
                    tvTTLAll.setTextColor(Color.parseColor("#333333"));
                }
            }
            if (TRUCKWEIGHT == options) {
                selectedTruckWeight.put(tv, tv.getText().toString());
                if (tvTTWAll.isSelected()) {
                    tvTTWAll.setSelected(false);
                    tvTTWAll.setTextColor(Color.parseColor("#333333"));
                }
            }
        }
    }

    /**
     * Same toggle for type buttons, driven by the button's own selected state, so that state and
     * selectedTruckTypes must stay in step for a click to add or remove the right entry.
     */
    private void setTruckSelected(Button button) {
        if (button.isSelected()) {
            button.setSelected(false);
            button.setTextColor(Color.parseColor("#333333"));
            selectedTruckTypes.remove(button);
            if (selectedTruckTypes.size() == 0) {
                btnTruckTypeAll.setSelected(true);
                btnTruckTypeAll.setTextColor(Color.parseColor("#3399FF"));
            }
        } else {
            button.setSelected(true);
            button.setTextColor(Color.parseColor("#3399FF"));
            selectedTruckTypes.put(button, button.getText().toString());

            if (btnTruckTypeAll.isSelected()) {
                btnTruckTypeAll.setSelected(false);
                btnTruckTypeAll.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Makes other exclusive: clears every listed type and the map, then toggles other. Because the
     * map is emptied first, clicking other while it is already selected deselects it, and the now
     * empty map reselects the all indicator.
     */
    private void selectOtherTpye(Button b) {
        for (Button btn : TruckTypes) {
            btn.setSelected(false);
            btn.setTextColor(Color.parseColor("#333333"));
        }
        selectedTruckTypes.clear();
        setTruckSelected(b);
    }

    @Override
    public void onClick(View v) {
        // Tab ids switch the highlight and the panel, the reset and confirm ids run those actions,
        // each option id toggles its own field, and unknown ids fall through to default and are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_truck_type:
                selectBtn(btnTruckType);
                setVisible(inTruckType);
                break;
            case R.id.btn_truck_length:
                selectBtn(btnTruckLength);
                setVisible(inTruckLength);
                break;
            case R.id.btn_truck_load_weight:
                selectBtn(btnTruckWeight);
                setVisible(inTruckWeight);
                break;
            case R.id.btn_reset_truck:
                reset();
                break;
            case R.id.btn_select_truck:
                finishSelect();
                break;
            case R.id.tv_truck_length_4:
                setTruckLOrWSelected(tvTTL4, TRUCKLENGTH);
                break;
            case R.id.tv_truck_length_4to8:
                setTruckLOrWSelected(tvTTL4to8, TRUCKLENGTH);
                break;
            case R.id.tv_truck_length_8to12:
                setTruckLOrWSelected(tvTTL8to12, TRUCKLENGTH);
                break;
            case R.id.tv_truck_length_12to20:
                setTruckLOrWSelected(tvTTL12to20, TRUCKLENGTH);
                break;
            case R.id.tv_truck_length_20:
                setTruckLOrWSelected(tvTTL20, TRUCKLENGTH);
                break;
            case R.id.tv_truck_weight_1:
                setTruckLOrWSelected(tvTTW1, TRUCKWEIGHT);
                break;
            case R.id.tv_truck_weight_1to5:
                setTruckLOrWSelected(TVTTW1to5, TRUCKWEIGHT);
                break;
            case R.id.tv_truck_weight_5to10:
                setTruckLOrWSelected(TVTTW5to10, TRUCKWEIGHT);
                break;
            case R.id.tv_truck_weight_10to30:
                setTruckLOrWSelected(TVTTW10to30, TRUCKWEIGHT);
                break;
            case R.id.tv_truck_weight_30:
                setTruckLOrWSelected(TVTTW30, TRUCKWEIGHT);
                break;
            case R.id.btn_gaodiban:
                setTruckTypeSelected(btnTTGaoDiBan);
                break;
            case R.id.btn_dilan:
                setTruckTypeSelected(btnTTDiLan);
                break;
            case R.id.btn_baowen:
                setTruckTypeSelected(btnTTBaoWen);
                break;
            case R.id.btn_jizhuangxiang:
                setTruckTypeSelected(btnTTJiZhuangX);
                break;
            case R.id.btn_xiangshi:
                setTruckTypeSelected(btnTTXiangShi);
                break;
            case R.id.btn_gaolan:
                setTruckTypeSelected(btnTTGaoLan);
                break;
            case R.id.btn_guanshi:
                setTruckTypeSelected(btnTTGuanShi);
                break;
            case R.id.btn_weixian:
                setTruckTypeSelected(btnTTWeiXian);
                break;
            case R.id.btn_zixiehuo:
                setTruckTypeSelected(btnTTZiXieH);
                break;
            case R.id.btn_pingban:
                setTruckTypeSelected(btnTTPingBan);
                break;
            case R.id.btn_zhonglan:
                setTruckTypeSelected(btnTTZhongLan);
                break;
            case R.id.btn_lengcang:
                setTruckTypeSelected(btnTTLengCang);
                break;
            case R.id.btn_tielong:
                setTruckTypeSelected(btnTTTieLong);
                break;
            case R.id.btn_other:
                selectOtherTpye(btnTTOther);
                break;
            default:
                break;
        }
    }

    /**
     * 确认车型选择
     */
    private void finishSelect() {
        // Without a listener nothing is built or sent, and the current selection stays in place.
        if (mListener != null) {
            Iterator<Map.Entry<Button, String>> it = selectedTruckTypes.entrySet().iterator();
            StringBuffer sbModel = new StringBuffer();
            while (it.hasNext()) {
                Map.Entry<Button, String> entry = it.next();
                // A comma goes before every label after the first, and the map keeps pick order:
                // picking A then B gives A,B, and no picks gives an empty string.
                sbModel.append(sbModel.length() == 0 ? "" : ",").append(entry.getValue());
            }

            String strLength = getTruckLengthOrWeight(selectedTruckLength);
            String strLoad = getTruckLengthOrWeight(selectedTruckWeight);
            // All three fields are overwritten on each confirm, so an empty group sends an empty
            // string rather than keeping an earlier value.
            truckType.setModel(sbModel.toString());
            truckType.setLength(strLength);
            truckType.setLoad(strLoad);
            mListener.getTruckType(truckType);
        }
    }

    /**
     * 获取车长或者载重
     */
    public String getTruckLengthOrWeight(Map<TextView,String> map) {
        // Joins a map's stored labels with commas in insertion order, the same way finishSelect
        // builds the model; an empty map yields an empty string.
        Iterator<Map.Entry<TextView, String>> it = map.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (it.hasNext()) {
            Map.Entry<TextView, String> entry = it.next();
            sb.append(sb.length() == 0 ? "" : ",").append(entry.getValue());

        }
        return sb.toString();
    }

    /**
     * 重置车型选择，置为默认值
     */
    private void reset() {
        // Restores the starting state: each all indicator selected, every option and other
        // cleared, all three maps emptied. The visible tab and panel stay as they are, and the
        // listener is not called.
        btnTruckTypeAll.setSelected(true);
        btnTruckTypeAll.setTextColor(Color.parseColor("#3399FF"));
        btnTTOther.setSelected(false);
        btnTTOther.setTextColor(Color.parseColor("#333333"));
        for (Button btn : TruckTypes) {
            btn.setSelected(false);
            btn.setTextColor(Color.parseColor("#333333"));
        }
        resetLengthOrWeight(tvTTLAll, TruckLengths);
        resetLengthOrWeight(tvTTWAll, TruckWeights);
        selectedTruckTypes.clear();
        selectedTruckLength.clear();
        selectedTruckWeight.clear();
    }

    /**
     * Selects the group's all view and clears each option in list; the caller empties the matching
     * map separately.
     */
    private void resetLengthOrWeight(TextView tv, List<TextView> list) {
        tv.setSelected(true);
        tv.setTextColor(Color.parseColor("#3399FF"));
        for (TextView t : list) {
            t.setSelected(false);
            t.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Receives the shared TruckType on confirm, with model, length and load set to comma-joined
     * labels.
     */
    public interface SelectTruckTypeListener {
        /**
         * 获取用户选择的车型
         */
        void getTruckType(TruckType truckType);
    }

}
