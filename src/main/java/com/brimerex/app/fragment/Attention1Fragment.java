/*
 * Shows the shared list TestDateUtil.atten1MenuItemBeans in a ListView and, when flag is true,
 * lets the user tick rows and delete them with the cancel button. Each row's CheckBox listener
 * keeps three records in step: the selected map, the isCheck map and the bean's own flag. The
 * button is enabled only while isCheck holds an entry, and onClick then removes every flagged bean
 * from the shared list and refreshes the adapter. flag must already be true when initView runs,
 * because the maps and the button listener are created only there.
 */
package com.brimerex.app.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.Atten1MenuItemBean;
import com.brimerex.app.util.TestDateUtil;
import com.brimerex.app.view.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Attention1Fragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_atten1)
    private ListView lv;
    @ViewInject(R.id.cancel_attention1)
    public Button bt_cancle;

    private MyAttenAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Call button of the row most recently inflated; each new row overwrites it.
     */
    private ImageButton imgbtcall;

    public boolean flag = false;//是否启用勾选删除功能的标识
    private Map<Integer, Integer> selected;//key:存放选中条目的位置  value:存放选中条目对应的数组的下标即position值
    private Map<Integer, Boolean> isCheck;//key:存放选中条目的位置  value:存放boolean变量，标记是否选中了,即false或者true
    /**
     * Holder of the row most recently bound by getView; it is shared by all rows and replaced on
     * each call.
     */
    private MyAttenAdapter.ViewHolder vh;


    @Override
    public int getLayoutId() {
        return R.layout.frag_attention_1;
    }

    @Override
    public void initView() {
        // Runs before the adapter is attached, and the adapter reads
        // TestDateUtil.atten1MenuItemBeans directly for its count and its rows.
        TestDateUtil.getListDate();
        // The maps exist only if selection mode is on at this point; getView and onClick use them
        // only in that mode.
        if (flag) {
            isCheck = new HashMap<Integer, Boolean>();
            selected = new HashMap<Integer, Integer>();
        }
        adapter = new MyAttenAdapter();
        inflater = LayoutInflater.from(mActivity);
        lv.setAdapter(adapter);
        if (flag) {
            bt_cancle.setVisibility(View.VISIBLE);
            bt_cancle.setOnClickListener(this);
            // Starts disabled because nothing is ticked yet; the CheckBox listener enables it when
            // the first box is checked.
            bt_cancle.setEnabled(false);
        }

    }

    //复选框添加点击监听
    private void addListener(final MyAttenAdapter.ViewHolder holder, final int position) {

        // setOnCheckedChangeListener replaces any listener a recycled CheckBox already held, so
        // the box always reports for the position now bound. Example: tick rows 0 and 2, and
        // selected becomes {0=0, 2=2} while isCheck becomes {0=true, 2=true}. Untick row 0 and
        // isCheck still has one entry, so the button stays enabled. Untick row 2 and the button is
        // disabled.
        holder.cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is the row position set in getView just before setChecked, so the map
                // key and the position argument match.
                if (isChecked) {
                    //如果true  就表示选中了，如果选中的map集合中没有当前的item,就把他加进来
                    if (!selected.containsKey(buttonView.getTag())) {
                        selected.put((Integer) buttonView.getTag(), position);
                    }
                    //把当前itemBean的一个属性标记为true
                    TestDateUtil.atten1MenuItemBeans.get(position).setFlag(true);
                    //isCheck集合内标记true选中状态
                    isCheck.put((Integer) buttonView.getTag(), true);
                } else {
                    //把Map集合中对应的item移除删除
                    selected.remove((Integer) buttonView.getTag());
                    //把itembean的属性值改回false
                    TestDateUtil.atten1MenuItemBeans.get(position).setFlag(false);
                    //从isCheck集合中移除对应的条目
                    isCheck.remove((Integer) buttonView.getTag());

                }
                //当isCheck集合中一个条目都没有的时候，说明没有选中对应的item,那么就不可以点击删除
                if (isCheck.size() != 0) {
                    bt_cancle.setEnabled(true);
                } else {
                    bt_cancle.setEnabled(false);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        Log.i("mag", "点击了删除按钮");
        //删除掉之前的全部已点击记录
        isCheck.clear();
        //删除掉后就不可以删除了
        bt_cancle.setEnabled(false);
        //new一个delelist集合
        ArrayList<Atten1MenuItemBean> deleteList = new ArrayList<Atten1MenuItemBean>();
        Log.i("mag", "创建了deletelist");
        //遍历数据集合
        for (int i = 0; i < TestDateUtil.atten1MenuItemBeans.size(); i++) {
            if (TestDateUtil.atten1MenuItemBeans.get(i).getFlag()) {
                // Drops the selected entry keyed by this list index. The loop only reads the list,
                // so the indices stay stable until removeAll runs after it.
                selected.remove(i);
                //如果是勾选中状态则将其添加进deletelist中
                deleteList.add(TestDateUtil.atten1MenuItemBeans.get(i));
                Log.i("mag", "增加第" + i + "条实体进delelist集合");
            }
        }
        Log.i("mag", String.valueOf(deleteList.size()));
        //从数据集合中删除deletelist里的所有元素
        TestDateUtil.atten1MenuItemBeans.removeAll(deleteList);
        Log.i("mag", "删除deletelist");
        deleteList.clear();
        //更新适配器
        adapter.notifyDataSetChanged();
        Log.i("mag", "更新了adapter");
    }

    /**
     * Reads the static list on every call, so changes to that list appear after
     * notifyDataSetChanged.
     */
    class MyAttenAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return TestDateUtil.atten1MenuItemBeans.size();
        }

        @Override
        public Atten1MenuItemBean getItem(int position) {

            return TestDateUtil.atten1MenuItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Atten1MenuItemBean bean = TestDateUtil.atten1MenuItemBeans.get(position);
            // A row is inflated only when the ListView offers no view to recycle; the holder
            // stored as its tag saves later findViewById calls.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_atten1listview,
                        null);
                vh.circle = (CircleImageView) convertView.findViewById(R.id.civ_photo);
                vh.tvlocationstart = (TextView) convertView.findViewById(R.id.tv_src);
                vh.tvlocationstop = (TextView) convertView.findViewById(R.id.tv_dest);
                vh.tvdealtime = (TextView) convertView
                        .findViewById(R.id.tv_atten_dealtime);
                vh.tvname = (TextView) convertView.findViewById(R.id.tv_name);
                vh.cBox = (CheckBox) convertView.findViewById(R.id.cb_check);

                imgbtcall = (ImageButton) convertView.findViewById(R.id.ib_call);
                imgbtcall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The listener is attached and the tag is set before setChecked. setChecked fires the
            // listener when the state changes, and the listener reads the tag, so this order makes
            // a reused box update the maps and the bean flag for this position.
            if (flag) {
                //添加监听
                addListener(vh, position);
                vh.cBox.setTag(position);
                if (selected.containsKey(position)) {
                    vh.cBox.setChecked(true);
                } else {
                    vh.cBox.setChecked(false);
                }
            }

            // Text is bound in both modes, so a recycled row never keeps the previous row's text.
            vh.tvlocationstart.setText(TestDateUtil.atten1MenuItemBeans
                    .get(position).getTv_startlocation());
            vh.tvlocationstop.setText(TestDateUtil.atten1MenuItemBeans.get(position).getTv_stoplocation());
            vh.tvdealtime.setText(TestDateUtil.atten1MenuItemBeans.get(position).getDealtime());
            vh.tvname.setText(TestDateUtil.atten1MenuItemBeans.get(position).getTv_name());
            return convertView;

        }

        /**
         * Caches a row's child views so that recycled rows can be rebound without searching the
         * view tree again.
         */
        class ViewHolder {

            CircleImageView circle;
            CheckBox cBox;
            LinearLayout ll;
            TextView tvlocationstart, tvlocationstop, tvdealtime, tvname;
            ImageButton imgbtstart, imgbtstop;

        }

    }

}
