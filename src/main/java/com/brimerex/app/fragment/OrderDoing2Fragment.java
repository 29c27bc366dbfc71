/*
 * Lists in-progress orders from the shared static list TestDateUtil.order2DoingBeans and changes
 * each order's state from button taps and from detail-screen results. Button callbacks and row
 * clicks find the order by index, from the view tag or the list position. getActivityResult copies
 * the returned bean's fields onto the entry at the returned position, or moves that entry into
 * order2DoneBeans. The adapter is kept in a static field, and notifyDataSetChanged redraws the
 * rows after each change.
 */
package com.brimerex.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brimerex.app.R;
import com.brimerex.app.activity.CommentActivity;
import com.brimerex.app.activity.GrabPager2Activity;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.activity.OrderPagerActivity;
import com.brimerex.app.adapter.OrderDoing2Adapter;
import com.brimerex.app.bean.Order2Bean;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.util.TestDateUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDoing2Fragment extends BaseFragment implements OrderDoing2Adapter.Callback,AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_orderdoing_2)
	private LinearLayout ll;
	@ViewInject(R.id.lv_orderdoing_2)
	private ListView lv;
	private Button btcheck;
	public static OrderDoing2Adapter adpter;
	private OrderActivity orderActivity;
	private boolean flag=false;
	private Intent i;
	private Button btn1;
	private Order2Bean order2Bean;

	@Override
	public int getLayoutId() {
		return R.layout.frag_orderdoing_2;
	}

	@Override
	public void initView() {
		// Fills the shared list before it is read. A non-empty list hides the empty-state layout.
		TestDateUtil.getDoing2Order2Beans();
		if (TestDateUtil.order2DoingBeans.size() != 0) {
			ll.setVisibility(View.GONE);
		}

		adpter = new OrderDoing2Adapter(mActivity,
				TestDateUtil.order2DoingBeans, this);
		lv.setAdapter(adpter);
		lv.setOnItemClickListener(this);
		
	}


	@Override
	public void click(View v,int btflag) {
		// The button's tag must be an Integer that is a current index into order2DoingBeans.
		order2Bean=TestDateUtil.order2DoingBeans.get((Integer) v.getTag());
		switch (btflag) {
		case 1:
			btn1=(Button)v;
			// The bt3 text selects the action, and "通知更多" does nothing. The "查看" check comes
			// before "确认签收", so an order with a visible "查看" check button opens GrabPager2Activity
			// even when bt3 reads "确认签收".
			if(!order2Bean.getBt3().equals("通知更多")){
				if(order2Bean.getBt3().equals("拨打电话")){
					String phoneNumber="13800138000";
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)); 
					startActivity(intent);
				}else if(order2Bean.getBt3().equals("确认取货")){
					// Local step from pickup to delivering: the state and button text change in
					// place, then the rows redraw.
					order2Bean.setOwnerState("送货中");
					order2Bean.setBt3("确认签收");
					adpter.notifyDataSetChanged();
				}else if(order2Bean.getBtcheck().equals("查看")&&order2Bean.getBtcheckVisible()){
					i =new Intent(mActivity, GrabPager2Activity.class);
					startActivity(i);
				}else if(order2Bean.getBt3().equals("确认签收")){
					i=new Intent(mActivity, CommentActivity.class);
					i.putExtra("order2Bean", order2Bean);
					i.putExtra("position", (Integer) v.getTag());
					startActivity(i);
				}
				
			}
			break;
			case 2:
				// Button 2 opens GrabPager2Activity whatever the order's state.
				i =new Intent(mActivity, GrabPager2Activity.class);
				startActivity(i);
			default:
				break;
		}
		
	}

	private void addDate() {

	}

	@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			Toast.makeText(mActivity, "listview的item被点击了！，点击的位置是-->" + position, Toast.LENGTH_SHORT).show();
			
			order2Bean=TestDateUtil.order2DoingBeans.get(position);
			i = new Intent(mActivity, OrderPagerActivity.class);
			i.putExtra("order2Bean", order2Bean);
			i.putExtra("position", position);
			// Started from the host activity with request code 400, so the result comes back to
			// that activity along with the bean and its position.
			mActivity.startActivityForResult(i, 400);

		}
		
		public void getActivityResult(int requestCode, int resultCode, Intent intent) {
			// The result intent must carry "order2Bean", or these casts dereference null.
			String text3=((Order2Bean)intent.getSerializableExtra("order2Bean")).getBt3();
			String state=((Order2Bean)intent.getSerializableExtra("order2Bean")).getOwnerState();
			boolean eva=((Order2Bean)intent.getSerializableExtra("order2Bean")).getOwnerEvaluateFlag();
			// Flag 12 copies all three fields. Flag 13 copies only the evaluate flag. Flag 15
			// copies all three, then moves the order to the done list. A missing "position"
			// defaults to -1, which makes get and remove throw.
			switch (intent.getIntExtra("flag", -1)) {
			case 12:
				TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1)).setOwnerEvaluateFlag(eva);
				TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1)).setBt3(text3);
				TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1)).setOwnerState(state);
			    Log.i("tag", TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1)).getOwnerState()+"====*****----****=====");
				break;
			case 13:
				TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1)).setOwnerEvaluateFlag(eva);
				break;
			case 15:
				order2Bean=TestDateUtil.order2DoingBeans.get(intent.getIntExtra("position", -1));
				order2Bean.setOwnerEvaluateFlag(eva);
				order2Bean.setBt3(text3);
				order2Bean.setOwnerState(state);
				// 移入已完成列表
				TestDateUtil.order2DoneBeans.add(order2Bean);
				// getIntExtra returns an int, so remove(int) removes by index. Removing index 2
				// shifts later orders down by one, so positions held by other screens then refer
				// to different orders.
				TestDateUtil.order2DoingBeans.remove(intent.getIntExtra("position", -1));
				// Stores 2 under "addfragcode" in SpUtils after an order moves to the done list.
				SpUtils.save("addfragcode", 2);
				break;
			default:
				break;
			}
			// Runs for every flag, including unknown ones that changed nothing.
			adpter.notifyDataSetChanged();
		}
}
