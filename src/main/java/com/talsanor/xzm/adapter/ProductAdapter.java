/*
 * Lists recharge products and runs the purchase when a row's price button is pressed. The click
 * shows a progress dialog, then a pool thread asks GameReq.schProductOrders for an order, which
 * fills an Order, and passes its id and mHandler to AliPayProduct.recharge. mHandler closes the
 * dialog on every message, then reports a payment result or shows a text; a successful payment
 * also sends TAG_OF_RQF_LOGIN to accountHandler. Failed order requests send what=0, which only
 * closes the dialog.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.discover.Result;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Order;
import com.talsanor.xzm.vo.Product;

import java.util.List;

public class ProductAdapter extends BaseViewAdapter {
	private static final String TAG = "PRODUCT_PAY";
	//需要获取订单号
	public static  final int TAG_OF_RQF_PAY = 1;
	/**
	 * Sent to accountHandler with no obj after payment succeeds; when mHandler itself receives it,
	 * obj must be a String that is parsed and shown as a toast.
	 */
	public static final int TAG_OF_RQF_LOGIN = 2;
	
	private List<?> products;
	private ProductHolder productHodler;
	private Activity context;
	private Handler accountHandler; //帐户 handler. 支付成功的时候发送消息至 accountHandler 顾其刷新帐户信息.
	/**
	 * Holds only the latest progress dialog; each click replaces it, and handleMessage cancels
	 * whichever is current.
	 */
	private Dialog mDialog;
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Cancelled first for every what, including the 0 sent on failure, so the progress
			// dialog closes whatever the outcome.
			DialogUtils.cancelDialog(mDialog);
			
			switch (msg.what) {
				
			case TAG_OF_RQF_PAY:
				
				Result resultObj = new Result((String)msg.obj);
				String resultStatus = resultObj.getResult();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					DialogUtils.createCancelDialog("支付成功", context);

					//通知更新帐户信息
					if(accountHandler != null){
						accountHandler.obtainMessage(TAG_OF_RQF_LOGIN).sendToTarget();
					}
					
				} else {
					DialogUtils.createCancelDialog("支付失败", context);
				}
				
				break;
			case TAG_OF_RQF_LOGIN:
				
				Result resultMsgObj = new Result((String)msg.obj);
				String result = resultMsgObj.getResult();
				Toasts.toastMessage(result, context);
				break;
			default:
				break;
			}
		}
	};	
	
	public ProductAdapter(Context context, Handler accountHandler) {
		super(context);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.context = (Activity) context;
		this.accountHandler = accountHandler;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Kept by reference; getView casts every element to Product.
		this.products = arrsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null check, so this throws if no list has been set yet.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			productHodler = new ProductHolder();
			convertView = getInflaterView(R.layout.product_list_item);
			
			productHodler.tvXinBiName = (TextView)convertView.findViewById(R.id.tv_xinbi_name);
			productHodler.tvXinBiGive = (TextView)convertView.findViewById(R.id.tv_xinbi_give);
			productHodler.btnRecharge = (Button)convertView.findViewById(R.id.btn_recharge);
			
			convertView.setTag(productHodler);
		}else{
			productHodler = (ProductHolder)convertView.getTag();
		}
		

		final Product product  = (Product) products.get(position);
		productHodler.tvXinBiName.setText(product.getTitle());
		productHodler.tvXinBiGive.setText(product.getDesc());
		// The price string from getRmb becomes the button's label.
		productHodler.btnRecharge.setText(product.getRmb());
		
		// Rebound on every bind so a recycled button buys this row's product.
		bindRechargeOnClickListener(productHodler.btnRecharge,product);


		return convertView;
	}
	
	
	/**
	 * 为图标按钮绑定 点击监听器
	 * @param recharge
	 * @param product
	 */
	private void bindRechargeOnClickListener(Button recharge,final Product product) {

		if(recharge != null){

			recharge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Shown before the background request starts and closed only when mHandler
					// handles a message.
					mDialog = DialogUtils.createDialog(context);
					mDialog.show();
					
					//TODO 初始化 product 支付 之前
					initGameChallengeData(product, product.getId());
					
				}
			});
		}
	}

	
	/**
	 * 获取 订单号,可以先用别的线程处理的.
	 * @param productID 
	 */
	private void initGameChallengeData(final Product product,final String productID) {

		final GameReq gameReq = new GameReq();
		final Order order = new Order();
		final AliPayProduct aliPayProduct = new AliPayProduct();
		
		// The order request and the recharge call run on the shared pool, not on the thread that
		// handled the click.
		Commmons.getIntances().getThreadPool().submit(

		new Runnable() {
			public void run() {
				try {
					BaseResult baseResult = gameReq.schProductOrders(context, productID, order);
					// order is the local created above, so only a null baseResult leads to the
					// else branch.
					if(baseResult != null && order!=null){
						// TODO 支付窗口
						aliPayProduct.recharge(context, product, order.getId(), mHandler);
					} else {
						// what 0 matches no case, so the dialog is cancelled and nothing else is
						// shown.
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(0);
				}
			}
		});

	}

	final class ProductHolder{
		TextView tvXinBiName;//新币数量		
		TextView tvXinBiGive;//赠送新币
		Button btnRecharge;  //充值
	}
}
