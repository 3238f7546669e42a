/*
 * Lets the user draw a greeting card on a SignaturePad over an optional background picture, then
 * saves it as a JPEG and hands the file to CardSendActivity. The background comes either from a
 * template URL in the "select_card_mode" extra, fetched by LoadModeThread and applied by
 * LoadCardModeHandler, or from an album photo returned to onActivityResult. Both paths store the
 * picture in mCardModeBitmap, which cleanPad reuses to restore the background after wiping
 * strokes. Picking a photo removes the extra, and the handler checks for that extra before
 * applying, so a template that finishes loading later does not overwrite the chosen photo.
 */
package com.bravara.redpacket.activity.card;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.component.ColorSelectorView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.galvono.plug_in.dialog.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
 * 
 * 贺卡制作页面 
 * 
 */
public class CardNewActivity extends AbstractActivity implements SignaturePad.OnSignedListener, View.OnClickListener {

	private SignaturePad mSignaturePad;

	private ImageButton mBack;

	private ImageButton mDeletePad;

	private ImageButton mSendCard;

	/**
	 * Request code passed to startActivityForResult in openAlbum and matched in onActivityResult.
	 */
	private static final int CHOOSE_PIC = 0;// 相册选择图片

	private Button mCardOpen;

	private Button mCardModule;

	/**
	 * Current background; null until a template or photo is applied, in which case clearing the
	 * pad leaves it blank.
	 */
	private Bitmap mCardModeBitmap;

	private LoadCardModeHandler mLoadModeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_new);

	}

	@Override
	protected void initView() {
		mSignaturePad = (SignaturePad) findViewById(R.id.card_pad);
		mBack = (ImageButton) findViewById(R.id.new_card_back);
		mDeletePad = (ImageButton) findViewById(R.id.card_clear);
		mSendCard = (ImageButton) findViewById(R.id.card_send);
		mCardOpen = (Button) findViewById(R.id.card_open);
		mCardModule = (Button) findViewById(R.id.card_module);
		mLoadModeHandler = new LoadCardModeHandler();
		initColorSelector();

	}

	/**
	 * Each of these five views must be a ColorSelectorView, because the shared listener casts the
	 * clicked view to that type.
	 */
	private int[] colorSelectorIds = { R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5 };

	private void initColorSelector() {
		for (int i = 0; i < colorSelectorIds.length; i++) {
			findViewById(colorSelectorIds[i]).setOnClickListener(mColorSelectorClickListener);
		}
	}

	private View.OnClickListener mColorSelectorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The swatch's own background color becomes the pen color, so changing a swatch in the
			// layout changes the ink.
			int color = ((ColorSelectorView) v).getBackgroundColor();
			if (mSignaturePad != null)
				mSignaturePad.setPenColor(color); // 设置画笔颜色
		}
	};

	@Override
	protected void addEventListener() {
		mSignaturePad.setOnSignedListener(this);
		mCardOpen.setOnClickListener(this);
		mCardModule.setOnClickListener(this);
		mSendCard.setOnClickListener(this);
		mDeletePad.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	protected void viewPrepareComplete() {
		super.viewPrepareComplete();
		if (this.getIntent() != null) {
			String mode_url = this.getIntent().getStringExtra("select_card_mode");
			// A missing or empty extra means no template load is started.
			if (mode_url != null && !mode_url.equals("")) {
				new LoadModeThread(mode_url).start();
			}
		}
	}

	@Override
	public void onStartSigning() {

	}

	@Override
	public void onSigned() {

	}

	@Override
	public void onClear() {

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the views found in initView.
		if (v == mDeletePad) {
			cleanPad();
		} else if (v == mCardOpen) {
			openAlbum();
		} else if (v == mSendCard) {
			sendCard();

		} else if (v == mCardModule) {// 进入模板选择界面
			openSelectModule();
		} else if (v == mBack) {
			onBack();
		}
	}

	private void cleanPad() {
		if (mSignaturePad != null) {
			// clear() also removes the background, so the saved background bitmap is drawn back
			// afterwards.
			mSignaturePad.clear();
			if (mCardModeBitmap != null)
				mSignaturePad.setSignatureBitmap(mCardModeBitmap);
		}
	}

	/**
	 * 打开相册　
	 */
	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOOSE_PIC);
	}

	/**
	 * 保存贺卡图片，返回文件路径，失败时返回空串
	 */
	private String saveCard() {
		String path = "";
		try {
			Bitmap cardBitmap = mSignaturePad.getSignatureBitmap();
			// Names the file card_<current millis>.jpg inside Pictures/hbk, so each save creates a
			// new file rather than overwriting.
			File photo = new File(getAlbumStorageDir("hbk"), String.format("card_%d.jpg", System.currentTimeMillis()));
			saveBitmapToJPG(cardBitmap, photo);
			/**
			 *注册到系统相册
			 */
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(photo);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
			Toast.makeText(this, R.string.card_save_hint, Toast.LENGTH_SHORT).show();
			// Only set after the write and broadcast succeed; an IOException leaves the empty path
			// that sendCard treats as failure.
			path = photo.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	private void sendCard() {
		/**
		 * 贺卡制作完成，保存并启动发贺卡页面　
		 */
		String filePath = saveCard();
		logger.i("saved card file path : " + filePath);

		// On a failed save the editor stays open with the drawing intact.
		if (!filePath.equals("")) {
			Intent intent = new Intent(CardNewActivity.this, CardSendActivity.class);
			intent.putExtra("file_path", filePath);
			CardNewActivity.this.startActivity(intent);
			logger.i("start CardSendActivity");
			// Finishing here means returning from the send page does not reopen the editor.
			CardNewActivity.this.finish();
		}
	}

	private void openSelectModule() {
		Intent modeIntent = new Intent(CardNewActivity.this, CardModeCatalogActivity.class);
		CardNewActivity.this.startActivity(modeIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request is ignored; exceptions from reading the image,
		// including a null data intent, are caught below.
		if (requestCode == CHOOSE_PIC && resultCode == RESULT_OK) {
			try {
				Uri originalUri = data.getData(); // 获得图片的uri
				ContentResolver resolver = getContentResolver();
				// Decodes the picked image at its full stored size.
				mCardModeBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				mSignaturePad.setSignatureBitmap(mCardModeBitmap);
				// and onAutoRefresh, which runs right after this on return, no longer reloads the old template over it
				getIntent().removeExtra("select_card_mode");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onAutoRefresh() {
		super.onAutoRefresh();
		if (this.getIntent() != null) {
			String mode_url = this.getIntent().getStringExtra("select_card_mode");
			if (mode_url != null && !mode_url.equals("")) {
				new LoadModeThread(mode_url).start();
			}
		}
	}

	public File getAlbumStorageDir(String albumName) {
		// Get the directory for the user's public pictures directory.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		// mkdirs returns false when the directory already exists too, so this log also appears on
		// later saves; the directory is returned either way.
		if (!file.mkdirs()) {
			logger.e("Directory not created");
		}
		return file;
	}

	public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
		// JPEG has no alpha channel, so the drawing is copied onto an opaque white canvas first;
		// transparent pad pixels come out white instead of black.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		OutputStream stream = new FileOutputStream(photo);
		// Quality 80 on the 0–100 JPEG scale.
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		stream.close();
	}

	/*
	 * 返回确认对话框，确定后关闭页面
	 */
	private void onBack() {
		// Only the positive button closes the page; cancel keeps the drawing.
		AlertDialog backDialog = new AlertDialog(this).builder().setMsg(getString(R.string.card_back_notify))
				.setNegativeButton(getString(R.string.cancel), null)
				.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CardNewActivity.this.finish();
					}
				});
		backDialog.show();
	}

	/*
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean flag = false;
		// The back key shows the confirmation dialog instead of closing directly, and flag stays
		// false for it; other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 定制返回按钮
			onBack();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	class LoadModeThread extends Thread {

		/**
		 * Template image location taken from the intent extra; one thread per load request.
		 */
		String url = "";

		public LoadModeThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// loadImageSync blocks until the image is fetched, so it runs on this worker thread.
			// Neither the pad nor mCardModeBitmap is touched here; the handler applies the bitmap.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
			// On failure no message is posted, so any existing background stays.
			if (bitmap == null) {
				logger.e("load card mode failed : " + url);
				return;
			}
			logger.d(url + "---------------" + bitmap.getWidth() + "---------" + bitmap.getHeight());
			// Message 1 tells the handler to apply the bitmap. The handler is created in
			// initView, so it runs on that thread rather than on this worker.
			mLoadModeHandler.obtainMessage(1, bitmap).sendToTarget();
		}

	}

	class LoadCardModeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is the only code LoadModeThread sends; msg.obj carries the loaded bitmap.
			case 1:
				// Unless an album photo was picked while the template loaded.
				if (getIntent().hasExtra("select_card_mode")) {
					mCardModeBitmap = (Bitmap) msg.obj;
					mSignaturePad.setSignatureBitmap(mCardModeBitmap);
				}
				break;

			default:
				break;
			}
		}
	}
}
