/*
 * Sets up a game's play-or-download button from the game's first download link, and wires its
 * click to either launch the installed package or start DownloadGameService. Both public overloads
 * lead to playOrDownloadDeal, which sets the text, color and background and stores a status on the
 * Game, then binds a listener. The Game is shared state: the status written when the button is
 * drawn (0 or 1) or after a click (3) decides what the next click does.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talsanor.waddr.R;
import com.talsanor.xzm.service.DownloadGameService;
import com.talsanor.xzm.vo.group.DownloadLink;
import com.talsanor.xzm.vo.group.Game;

import java.util.List;

/**
 * 控件的事件管理类
 */
public class DownloadGameViewUtils {

	public static void playOrDownload(Context context,Game game, Button btnPlayAndDownload) {
		playOrDownloadDeal(context,game, btnPlayAndDownload, 0);
	}

	public static void playOrDownload(Context context,Game game,
			Button btnPlayAndDownload, int style) {
		playOrDownloadDeal(context,game, btnPlayAndDownload, style);

	}

	/**
	 * Returns without touching anything when game or button is null. Only the first DownloadLink
	 * is read; if its package name is empty, the button is hidden and no listener is bound.
	 */
	private static void playOrDownloadDeal(final Context context,final Game game,
			final Button btnPlayAndDownload, int style) {
		if (game == null) {
			return;
		}
		if (btnPlayAndDownload == null ) {
			return;
		}
		List<DownloadLink> linkList=game.getDownlinkList();
		if(linkList!=null&&linkList.size()>0){
			DownloadLink downloadLink=linkList.get(0);
			final String packageName = downloadLink.getPackageName();
			final String downLoadUrl = downloadLink.getUrl();
			if(!TextUtils.isEmpty(packageName)){
				btnPlayAndDownload.setVisibility(View.VISIBLE);
				btnPlayAndDownload.setTextColor(context.getResources().getColor(R.color.white));
				btnPlayAndDownload.setEnabled(true);
				btnPlayAndDownload.setTag(packageName);
				// A result of 0 gets the download look and status 0, and 1 gets the play look and
				// status 1. Any other value leaves text, background and status as they were, but
				// the listener is still bound.
				int playOrDownloadFlag = InstallPackageUtil.isExistPackageOnMobile(packageName,"");
				switch (playOrDownloadFlag) {
				case 0:
					btnPlayAndDownload.setText(context.getResources().getString(R.string.download_game));
					btnPlayAndDownload.setBackgroundResource(R.drawable.btn_download_game_blue);
					game.setGameStatus(0);
					break;
				case 1:
					btnPlayAndDownload.setBackgroundResource(R.drawable.btn_play_game_green);
					btnPlayAndDownload.setText(context.getResources().getString(R.string.play_game));
					game.setGameStatus(1);
					break;
				default:
					break;
				}
				bindGameDownloadClickListener(context,game, btnPlayAndDownload, packageName, downLoadUrl);
			}else{
				btnPlayAndDownload.setVisibility(View.INVISIBLE);
			}
			
		}else{
			// With no links, status 1 shows a disabled beta label in its own text color; any other
			// status hides the button, which still keeps its layout space because INVISIBLE is
			// used.
			if(game.getStatus()==1){
				btnPlayAndDownload.setText(context.getResources().getString(R.string.beta_game));
				btnPlayAndDownload.setBackgroundResource(R.drawable.btn_download_game_blue);
				btnPlayAndDownload.setTextColor(context.getResources().getColor(R.color.beta_game_co));
				btnPlayAndDownload.setVisibility(View.VISIBLE);
				btnPlayAndDownload.setEnabled(false);
			}else{
				btnPlayAndDownload.setVisibility(View.INVISIBLE);
			}
		}
	}

	private static void bindGameDownloadClickListener(final Context context,
			final Game game, final Button btnPlayAndDownload,
			final String packageName, final String downloadUrl) {
		btnPlayAndDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read at click time, not when bound, so only status 1 launches the
				// package; every other status starts a download and sets status 3. The display
				// name falls back to getGameName when getName is empty.
				if (!TextUtils.isEmpty(packageName)) {
					if(game.getGameStatus()==1){
						InstallPackageUtil.startToOtherApplication(context,
								packageName);
					}else{
						startToDownloadService(context,btnPlayAndDownload,downloadUrl,game.getLogo(),!TextUtils.isEmpty(game.getName())?game.getName():game.getGameName(),packageName);
						game.setGameStatus(3);
					}
				}else{
					startToDownloadService(context,btnPlayAndDownload,downloadUrl,game.getLogo(),!TextUtils.isEmpty(game.getName())?game.getName():game.getGameName(),packageName);
					game.setGameStatus(3);
				}
			}
		});
	}


	/**
	 * The text switches to downloading before the service starts; the four extras carry URL, icon,
	 * name and package under the keys DownloadGameService is started with.
	 */
	private static void startToDownloadService(Context context,
			Button btnPlayAndDownload, String downloadUrl,String gameIcon,String gameName,String gamePackage) {
		btnPlayAndDownload.setText(context.getResources()
				.getString(R.string.downloading_game));
		Intent intent=new Intent(context,DownloadGameService.class);
		intent.putExtra("key_downloadGameUrl",downloadUrl);
		intent.putExtra("key_downloadGameIcon",gameIcon);
		intent.putExtra("key_downloadGameName",gameName);
		intent.putExtra("key_downloadGamePackage",gamePackage);
		context.startService(intent);
	}
}
