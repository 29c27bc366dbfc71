/*
 * Lets the user pick one of nineteen goods-type tiles or type a custom value, then writes the
 * result into the view passed to the constructor and dismisses the popup supplied by
 * setPopupWindow. The constructor inflates the layout into this RelativeLayout and looks up the
 * children, preselecting and focusing the first tile, then attaches listeners. Tile clicks go
 * through onClick to setTypeSelected, which also empties the text field. Typing goes through the
 * inner TextWatcher, which clears every tile. completeSelect prefers the typed text, otherwise
 * takes the selected tile, and shows a Toast without closing when neither exists.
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

public class SelectGoodsTypeView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Target view for the result; it is only written to when it is a TextView.
     */
    private View view;

    TextView tvHuagong;
    TextView tvJidian;
    TextView tvCailiao;
    TextView tvJinshu;
    TextView tvFangzhiP;
    TextView tvRiYong;
    TextView tvMianLiang;
    TextView tvShipin;
    TextView tvJiancai;
    TextView tvJiaJu;
    TextView tvShengChu;
    TextView tvLengDong;
    TextView tvBoLi;
    TextView tvKuangShi;
    TextView tvCheLiang;
    TextView tvShuJi;
    TextView tvDianZi;
    TextView tvDianQi;
    TextView tvJiuShui;
    EditText etOther;
    Button btnComplete;
    /**
     * Holds the nineteen tiles in lookup order for getType. The EditText and the button are
     * excluded, so typed text never comes from this list.
     */
    private List<TextView> GoodsTypes = new ArrayList<TextView>();
    String goodsType = "";
    private PopupWindow pop;

    public SelectGoodsTypeView(Context c, View view){
        super(c);
        this.context = c;
        this.view = view;
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.item_select_goods_type,this);

        // Must run before setListeners, which calls methods on every field initTextView assigns.
        initTextView();
        setListeners();
    }

    public void setPopupWindow(PopupWindow popupWindow){
        this.pop = popupWindow;
    }

    private void setListeners(){
        tvHuagong.setOnClickListener(this);
        tvJidian.setOnClickListener(this);
        tvCailiao.setOnClickListener(this);
        tvJinshu.setOnClickListener(this);
        tvFangzhiP.setOnClickListener(this);
        tvRiYong.setOnClickListener(this);
        tvMianLiang.setOnClickListener(this);
        tvShipin.setOnClickListener(this);
        tvJiancai.setOnClickListener(this);
        tvJiaJu.setOnClickListener(this);
        tvShengChu.setOnClickListener(this);
        tvLengDong.setOnClickListener(this);
        tvBoLi.setOnClickListener(this);
        tvKuangShi.setOnClickListener(this);
        tvCheLiang.setOnClickListener(this);
        tvShuJi.setOnClickListener(this);
        tvDianZi.setOnClickListener(this);
        tvDianQi.setOnClickListener(this);
        tvJiuShui.setOnClickListener(this);
        // The watcher clears the tiles once the field holds any text.
        etOther.addTextChangedListener(new TextWatcher());
        btnComplete.setOnClickListener(this);
    }

    private void initTextView(){
        tvHuagong = (TextView) findViewById(R.id.tv_huagongyl);
        GoodsTypes.add(tvHuagong);
        // The first tile starts selected, so completing without touching anything yields its text.
        tvHuagong.setSelected(true);

        // Makes the tile focusable in touch mode as well, since a view in touch mode can only take
        // focus if it is focusableInTouchMode, and then asks for focus on it.
        tvHuagong.setFocusable(true);
        tvHuagong.setFocusableInTouchMode(true);
        tvHuagong.requestFocus();
        tvHuagong.requestFocusFromTouch();

        // Each remaining tile is looked up and appended, so list order follows this sequence.
        tvJidian = (TextView) findViewById(R.id.tv_jidianlbj);
        GoodsTypes.add(tvJidian);

        tvCailiao = (TextView) findViewById(R.id.tv_cailiao);
        GoodsTypes.add(tvCailiao);

        tvJinshu = (TextView) findViewById(R.id.tv_jinshu);
        GoodsTypes.add(tvJinshu);

        tvFangzhiP = (TextView) findViewById(R.id.tv_fangzhipin);
        GoodsTypes.add(tvFangzhiP);

        tvRiYong = (TextView) findViewById(R.id.tv_riyongwhbh);
        GoodsTypes.add(tvRiYong);

        tvMianLiang = (TextView) findViewById(R.id.tv_mianliangy);
        GoodsTypes.add(tvMianLiang);

        tvShipin = (TextView) findViewById(R.id.tv_shipin);
        GoodsTypes.add(tvShipin);

        tvJiancai = (TextView) findViewById(R.id.tv_jiancai);
        GoodsTypes.add(tvJiancai);

        tvJiaJu = (TextView) findViewById(R.id.tv_jiaju);
        GoodsTypes.add(tvJiaJu);

        tvShengChu = (TextView) findViewById(R.id.tv_shengchu);
        GoodsTypes.add(tvShengChu);

        tvLengDong = (TextView) findViewById(R.id.tv_lengdongpin);
        GoodsTypes.add(tvLengDong);

        tvBoLi = (TextView) findViewById(R.id.tv_boli);
        GoodsTypes.add(tvBoLi);

        tvKuangShi = (TextView) findViewById(R.id.tv_kuangshisha);
        GoodsTypes.add(tvKuangShi);

        tvCheLiang = (TextView) findViewById(R.id.tv_cheliang);
        GoodsTypes.add(tvCheLiang);

        tvShuJi = (TextView) findViewById(R.id.tv_shujizhi);
        GoodsTypes.add(tvShuJi);

        tvDianZi = (TextView) findViewById(R.id.tv_dianzi);
        GoodsTypes.add(tvDianZi);

        tvDianQi = (TextView) findViewById(R.id.tv_dianqi);
        GoodsTypes.add(tvDianQi);

        tvJiuShui = (TextView) findViewById(R.id.tv_jiushui);
        GoodsTypes.add(tvJiuShui);

        etOther = (EditText) findViewById(R.id.et_goods_type_other);
        btnComplete = (Button)findViewById(R.id.btn_complete_select_type);
    }

    /**
     * Deselects all nineteen tiles, then selects selectedView only if it is a TextView. EditText
     * is a TextView subclass, so the watcher's call with etOther marks the field selected; as it
     * is not in GoodsTypes, getType then returns "". With selectOther true, any typed text is
     * erased, so the tile choice is what completeSelect later uses.
     */
    private void setTypeSelected(View selectedView,boolean selectOther){
        tvHuagong.setSelected(false);
        tvJidian.setSelected(false);
        tvCailiao.setSelected(false);
        tvJinshu.setSelected(false);
        tvFangzhiP.setSelected(false);
        tvRiYong.setSelected(false);
        tvMianLiang.setSelected(false);
        tvShipin.setSelected(false);
        tvJiancai.setSelected(false);
        tvJiaJu.setSelected(false);
        tvShengChu.setSelected(false);
        tvLengDong.setSelected(false);
        tvBoLi.setSelected(false);
        tvKuangShi.setSelected(false);
        tvCheLiang.setSelected(false);
        tvShuJi.setSelected(false);
        tvDianZi.setSelected(false);
        tvDianQi.setSelected(false);
        tvJiuShui.setSelected(false);

        if(selectedView instanceof TextView) {
            selectedView.setSelected(true);
        }

        if(selectOther){
            // Emptying the field fires afterTextChanged with a length of 0, which does nothing, so
            // the tile just selected is kept.
            etOther.setText("");
        }

    }

    /**
     * Scans GoodsTypes in order and returns the first selected tile's text, or "" when typing has
     * cleared all of them.
     */
    private String getType(){
        String s = "";
        for(TextView tv:GoodsTypes){
            if(tv.isSelected()) {
                s = tv.getText().toString();
                break;
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Only the tiles and the complete button are handled here; any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_complete_select_type:
                completeSelect();
                break;
            case R.id.tv_huagongyl:
                setTypeSelected(tvHuagong,true);
                break;
            case R.id.tv_jidianlbj:
                setTypeSelected(tvJidian,true);
                break;
            case R.id.tv_cailiao:
                setTypeSelected(tvCailiao,true);
                break;
            case R.id.tv_jinshu:
                setTypeSelected(tvJinshu,true);
                break;
            case R.id.tv_fangzhipin:
                setTypeSelected(tvFangzhiP,true);
                break;
            case R.id.tv_riyongwhbh:
                setTypeSelected(tvRiYong,true);
                break;
            case R.id.tv_mianliangy:
                setTypeSelected(tvMianLiang,true);
                break;
            case R.id.tv_shipin:
                setTypeSelected(tvShipin,true);
                break;
            case R.id.tv_jiancai:
                setTypeSelected(tvJiancai,true);
                break;
            case R.id.tv_jiaju:
                setTypeSelected(tvJiaJu,true);
                break;
            case R.id.tv_shengchu:
                setTypeSelected(tvShengChu,true);
                break;
            case R.id.tv_lengdongpin:
                setTypeSelected(tvLengDong,true);
                break;
            case R.id.tv_boli:
                setTypeSelected(tvBoLi,true);
                break;
            case R.id.tv_kuangshisha:
                setTypeSelected(tvKuangShi,true);
                break;
            case R.id.tv_cheliang:
                setTypeSelected(tvCheLiang,true);
                break;
            case R.id.tv_shujizhi:
                setTypeSelected(tvShuJi,true);
                break;
            case R.id.tv_dianzi:
                setTypeSelected(tvDianZi,true);
                break;
            case R.id.tv_dianqi:
                setTypeSelected(tvDianQi,true);
                break;
            case R.id.tv_jiushui:
                setTypeSelected(tvJiuShui,true);
                break;
            default:
                break;
        }
    }

    /**
     * Shares its simple name with the platform interface it implements; the first two callbacks
     * are empty.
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
            // Only a non-empty text clears the tiles. Deleting the text back to empty reselects
            // nothing, so typing "x" and then erasing it leaves no tile selected, and completing
            // then shows the Toast.
            int num = editable.length();
            if (num > 0) {
                setTypeSelected(etOther,false);
            }
        }
    }

    /**
     * Non-empty typed text is taken verbatim, untrimmed, and overrides any tile. Otherwise the
     * selected tile's text is used. If that is also "", a Toast appears and the method returns
     * early, so the popup stays open and the target keeps its old text.
     */
    private void completeSelect(){
        String other = etOther.getText().toString();
        if("".equals(other)){
            goodsType = getType();
            if("".equals(goodsType)){
                Toast.makeText(getContext(),"请选择或输入货物类型",Toast.LENGTH_LONG).show();
                return;
            }
        }else{
            goodsType = other;
        }
        // Throws NullPointerException unless setPopupWindow was called first.
        pop.dismiss();
        if(view instanceof TextView){
            ((TextView)view).setText(goodsType);
        }
    }
}
