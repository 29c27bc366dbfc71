/*
 * Shows five length tiles and a complete button inside a popup, keeps exactly one tile selected,
 * and on completion writes the chosen tile's text into the view passed to the constructor. The
 * constructor inflates the layout into this RelativeLayout, looks up the children with the first
 * tile preselected, then wires clicks. Tile clicks go through onClick to setLengthSelected. The
 * button runs completeSelect, which reads the selection with getType, dismisses the popup given to
 * setPopupWindow and updates the target view. setPopupWindow must be called before the button is
 * clicked, because pop starts out null.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimerex.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsTruckLengthView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Target view that receives the chosen text on completion; it is written only if it is a
     * TextView.
     */
    private View view;

    TextView tvL4;
    TextView tvL4to8;
    TextView tvL8to12;
    TextView tvL12to20;
    TextView tvL20;
    Button btnComplete;
    /**
     * Tiles in lookup order. getType scans them in this order; the complete button is not in the
     * list.
     */
    private List<TextView> GoodsTruckLength = new ArrayList<TextView>();
    String goodsType = "";
    private PopupWindow pop;

    public  SelectGoodsTruckLengthView(Context c,View view){
        super(c);
        this.context = c;
        this.view = view;
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.item_select_goods_truck_length,this);

        // initTextView must run first, because setListeners dereferences the fields it assigns and
        // would throw NullPointerException on nulls.
        initTextView();
        setListeners();

    }

    public void setPopupWindow(PopupWindow popupWindow){
        this.pop = popupWindow;
    }

    private void setListeners(){
        tvL4.setOnClickListener(this);
        tvL4to8.setOnClickListener(this);
        tvL8to12.setOnClickListener(this);
        tvL12to20.setOnClickListener(this);
        tvL20.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    private void initTextView(){
        tvL4 = (TextView) findViewById(R.id.tv_4);
        tvL4.setSelected(true);
        GoodsTruckLength.add(tvL4);

        tvL4to8 = (TextView) findViewById(R.id.tv_4to8);
        GoodsTruckLength.add(tvL4to8);

        tvL8to12 = (TextView) findViewById(R.id.tv_8to12);
        GoodsTruckLength.add(tvL8to12);

        tvL12to20 = (TextView) findViewById(R.id.tv_12to20);
        GoodsTruckLength.add(tvL12to20);

        tvL20 = (TextView) findViewById(R.id.tv_20);
        GoodsTruckLength.add(tvL20);

        btnComplete = (Button) findViewById(R.id.btn_complete_select_type);
    }

    /**
     * Clears all five tiles, then selects the given one, so exactly one tile is selected after
     * every call. For example, clicking tv_8to12 leaves only tvL8to12 selected.
     */
    private void setLengthSelected(TextView selectedTextView){
        tvL4.setSelected(false);
        tvL4to8.setSelected(false);
        tvL8to12.setSelected(false);
        tvL12to20.setSelected(false);
        tvL20.setSelected(false);
        selectedTextView.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Here view is the clicked child and shadows the target field that completeSelect writes
        // to.
        switch (view.getId()) {
            case R.id.tv_4:
                setLengthSelected(tvL4);
                break;
            case R.id.tv_4to8:
                setLengthSelected(tvL4to8);
                break;
            case R.id.tv_8to12:
                setLengthSelected(tvL8to12);
                break;
            case R.id.tv_12to20:
                setLengthSelected(tvL12to20);
                break;
            case R.id.tv_20:
                setLengthSelected(tvL20);
                break;
            case R.id.btn_complete_select_type:
                completeSelect();
                break;
            default:
                break;
        }
    }

    private void completeSelect(){
        goodsType = getType();
        // Throws NullPointerException if setPopupWindow was never called.
        pop.dismiss();
        if(view instanceof TextView){
            ((TextView)view).setText(goodsType);
        }
    }

    /**
     * Returns the text of the first selected tile in list order, or "" if none is selected. The
     * first tile starts selected and every tile click reselects one, so within this class the
     * result is always some tile's text.
     */
    private String getType(){
        String s = "";
        for(TextView tv:GoodsTruckLength){
            if(tv.isSelected()) {
                s = tv.getText().toString();
                break;
            }
        }
        return s;
    }
}
