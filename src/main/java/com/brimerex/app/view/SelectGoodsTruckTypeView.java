/*
 * Lets the user pick one of thirteen truck-type tiles or type a custom value, then writes the
 * result into the view passed to the constructor and dismisses the popup set through
 * setPopupWindow. The constructor inflates the layout into this RelativeLayout and finds the
 * children, with one tile preselected and focused, and then attaches listeners. Tile clicks route
 * through onClick to setTypeSelected, which clears the typed text. Typing routes through the inner
 * TextWatcher to setTypeSelected, which clears the tiles. completeSelect prefers typed text, falls
 * back to the selected tile, and shows a Toast and keeps the popup open when both are empty.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimerex.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsTruckTypeView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private View view;

    TextView tvGaoDiBan;
    TextView tvDiLan;
    TextView tvBaoWen;
    TextView tvJiZhuangX;
    TextView tvXiangShi;
    TextView tvGaoLan;
    TextView tvGuanShi;
    TextView tvWeiXian;
    TextView tvZiXieH;
    TextView tvPingBan;
    TextView tvZhongLan;
    TextView tvLengCang;
    TextView tvTieLong;
    EditText etOther;
    Button btnComplete;
    View viewBlank;
    /**
     * Holds only the thirteen tiles, in lookup order. The EditText and the blank view are not
     * included, so getType never reads them.
     */
    private List<TextView> GoodsTruckTypes = new ArrayList<TextView>();
    String goodsType = "";
    private PopupWindow pop;

    public SelectGoodsTruckTypeView(Context c, View view){
        super(c);
        this.context = c;
        this.view = view;
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.item_select_goods_truck_type,this);

        // Must precede setListeners, which dereferences every field that initTextView assigns.
        initTextView();
        setListeners();
    }

    public void setPopupWindow(PopupWindow popupWindow){
        this.pop = popupWindow;
    }

    private void setListeners(){
        // A click on the blank area only dismisses the popup and leaves the target view unchanged.
        viewBlank.setOnClickListener(this);
        tvGaoDiBan.setOnClickListener(this);
        tvDiLan.setOnClickListener(this);
        tvBaoWen.setOnClickListener(this);
        tvJiZhuangX.setOnClickListener(this);
        tvXiangShi.setOnClickListener(this);
        tvGaoLan.setOnClickListener(this);
        tvGuanShi.setOnClickListener(this);
        tvWeiXian.setOnClickListener(this);
        tvZiXieH.setOnClickListener(this);
        tvPingBan.setOnClickListener(this);
        tvZhongLan.setOnClickListener(this);
        tvLengCang.setOnClickListener(this);
        tvTieLong.setOnClickListener(this);
        // The watcher acts only after text changes, and clears every tile once the text is
        // non-empty.
        etOther.addTextChangedListener(new TextWatcher());
        btnComplete.setOnClickListener(this);
    }

    private void initTextView(){

        viewBlank = findViewById(R.id.view_blank);

        tvGaoDiBan = (TextView) findViewById(R.id.tv_gaodiban);
        GoodsTruckTypes.add(tvGaoDiBan);

        tvDiLan = (TextView) findViewById(R.id.tv_dilan);
        GoodsTruckTypes.add(tvDiLan);

        tvBaoWen = (TextView) findViewById(R.id.tv_baowen);
        GoodsTruckTypes.add(tvBaoWen);

        tvJiZhuangX = (TextView) findViewById(R.id.tv_jizhuangxiang);
        GoodsTruckTypes.add(tvJiZhuangX);

        tvXiangShi = (TextView) findViewById(R.id.tv_xiangshi);
        tvXiangShi.setSelected(true);
        GoodsTruckTypes.add(tvXiangShi);

        tvGaoLan = (TextView) findViewById(R.id.tv_gaolan);
        GoodsTruckTypes.add(tvGaoLan);

        tvGuanShi = (TextView) findViewById(R.id.tv_guanshi);
        GoodsTruckTypes.add(tvGuanShi);

        tvWeiXian = (TextView) findViewById(R.id.tv_weixianpin);
        GoodsTruckTypes.add(tvWeiXian);

        tvZiXieH = (TextView) findViewById(R.id.tv_zixiehuo);
        GoodsTruckTypes.add(tvZiXieH);

        tvPingBan = (TextView) findViewById(R.id.tv_pingban);
        GoodsTruckTypes.add(tvPingBan);

        tvZhongLan = (TextView) findViewById(R.id.tv_zhonglan);
        GoodsTruckTypes.add(tvZhongLan);

        tvLengCang = (TextView) findViewById(R.id.tv_lengcang);
        GoodsTruckTypes.add(tvLengCang);

        tvTieLong = (TextView) findViewById(R.id.tv_tielong);
        GoodsTruckTypes.add(tvTieLong);

        etOther = (EditText) findViewById(R.id.et_goods_truck_type_other);

        btnComplete = (Button)findViewById(R.id.btn_complete_select_type);

        // Makes the preselected tile focusable in touch mode too, because in touch mode a view can
        // take focus only if it is focusableInTouchMode. Focus is then requested on it.
        tvXiangShi.setFocusable(true);
        tvXiangShi.setFocusableInTouchMode(true);
        tvXiangShi.requestFocus();
        tvXiangShi.requestFocusFromTouch();

    }

    /**
     * Clears all thirteen tiles, then selects selectedView if it is a TextView. EditText extends
     * TextView, so the watcher's call with etOther marks the field itself as selected. Because
     * etOther is not in GoodsTruckTypes, getType still returns "" afterwards. When selectOther is
     * true, the typed text is also cleared, so a tile chosen afterwards is what completeSelect
     * uses.
     */
    private void setTypeSelected(View selectedView,boolean selectOther){
        tvGaoDiBan.setSelected(false);
        tvDiLan.setSelected(false);
        tvBaoWen.setSelected(false);
        tvJiZhuangX.setSelected(false);
        tvXiangShi.setSelected(false);
        tvGaoLan.setSelected(false);
        tvGuanShi.setSelected(false);
        tvWeiXian.setSelected(false);
        tvZiXieH.setSelected(false);
        tvPingBan.setSelected(false);
        tvZhongLan.setSelected(false);
        tvLengCang.setSelected(false);
        tvTieLong.setSelected(false);

        if(selectedView instanceof TextView) {
            selectedView.setSelected(true);
        }

        if(selectOther){
            // setText("") fires afterTextChanged with a length of 0, which does nothing, so the
            // tile just selected stays selected.
            etOther.setText("");
        }

    }

    /**
     * Returns the first selected tile's text in list order, or "" once typing has cleared every
     * tile.
     */
    private String getType(){
        String s = "";
        for(TextView tv:GoodsTruckTypes){
            if(tv.isSelected()) {
                s = tv.getText().toString();
                break;
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Every tile case passes true, so choosing a tile always discards any typed text.
        switch (v.getId()) {
            case R.id.btn_complete_select_type:
                completeSelect();
                break;
            case R.id.view_blank:
                pop.dismiss();
                break;
            case R.id.tv_xiangshi:
                setTypeSelected(tvXiangShi,true);
                break;
            case R.id.tv_pingban:
                setTypeSelected(tvPingBan,true);
                break;
            case R.id.tv_gaodiban:
                setTypeSelected(tvGaoDiBan,true);
                break;
            case R.id.tv_gaolan:
                setTypeSelected(tvGaoLan,true);
                break;
            case R.id.tv_zhonglan:
                setTypeSelected(tvZhongLan,true);
                break;
            case R.id.tv_dilan:
                setTypeSelected(tvDiLan,true);
                break;
            case R.id.tv_guanshi:
                setTypeSelected(tvGuanShi,true);
                break;
            case R.id.tv_lengcang:
                setTypeSelected(tvLengCang,true);
                break;
            case R.id.tv_baowen:
                setTypeSelected(tvBaoWen,true);
                break;
            case R.id.tv_weixianpin:
                setTypeSelected(tvWeiXian,true);
                break;
            case R.id.tv_tielong:
                setTypeSelected(tvTieLong,true);
                break;
            case R.id.tv_jizhuangxiang:
                setTypeSelected(tvJiZhuangX,true);
                break;
            case R.id.tv_zixiehuo:
                setTypeSelected(tvZiXieH,true);
                break;
            default:
                break;
        }
    }

    /**
     * Shares its simple name with the platform interface it implements. Only afterTextChanged does
     * any work.
     */
    class TextWatcher implements android.text.TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a non-empty result clears the tiles, and deleting back to empty restores none.
            // For example, typing "a" and then deleting it leaves no tile selected, so
            // completeSelect then shows the Toast.
            int num = editable.length();
            if (num > 0) {
                setTypeSelected(etOther,false);
            }
        }
    }

    /**
     * Typed text wins over any tile and is used as-is without trimming, so " " counts as input.
     * With empty text, the selected tile's text is used. If no tile is selected either, a Toast is
     * shown and the method returns before dismissing, leaving both the popup and the target
     * unchanged.
     */
    private void completeSelect(){
        String other = etOther.getText().toString();
        if("".equals(other)){
            goodsType = getType();
            if("".equals(goodsType)){
                Toast.makeText(getContext(),"请选择或输入车辆类型",Toast.LENGTH_LONG).show();
                return;
            }
        }else{
            goodsType = other;
        }
        // Reached only with a non-empty goodsType. It needs setPopupWindow to have been called, or
        // it throws NullPointerException.
        pop.dismiss();
        if(view instanceof TextView){
            ((TextView)view).setText(goodsType);
        }
    }
}
