/*
 * Checks a server for a newer app build and downloads its APK. checkUpgrade records the installed
 * versionCode and starts a thread that fetches an XML descriptor, parses it into the version
 * fields, and posts to a main-looper Handler; that Handler compares the versions and calls
 * needUpgrade. startUpgrade then streams the APK into the external storage root on another thread,
 * posting progress and completion through the same Handler, and stopUpgrade sets a flag that the
 * download loop polls. Both error callbacks run on the worker threads, not on the main thread.
 */
package com.bravara.redpacket.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravara.redpacket.networking.utils.HttpSvr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 自动检测版本更新类
 */
public class UpgradeUtil {
	/**
	 * Message codes handled by mHandler: version check done, download progress (arg1 holds the
	 * percent), and download finished.
	 */
	private static final int HANDLER_GET_VERSION_FINISH = 0;
	private static final int HANDLER_UPGRADE_PROGRESS = 1;
	private static final int HANDLER_UPGRADE_FINISH = 2;

	private static Logger logger = Logger.getLogger();

	/**
	 * 下载完成后传给回调的自动安装标志
	 */
	private boolean mAutoMount = false;
	/**
	 * false表示完成下载，true表示取消下载
	 */
	private volatile boolean mCancelDown = false;
	/**
	 * This field and the version fields below are written by CheckUpgradeThread from the parsed
	 * XML. They are read later on the main thread by checkVersionCode and startUpgrade.
	 */
	private ArrayList<String> mReleaseNotes;
	private int mNewVersionCode;
	private String mNewVersionName,mUrl;
	private String mNewApkName;
	private int mLocalVersionCode;
	private String mPackageName;
	private Context mContext;
	private String mUpgradeURL;
	private String mUpgradeFileName;
	/**
	 * 升级等级
	 */
	private int mLevel;

	private OnUpgradeCallBack mCallBack;

	public interface OnUpgradeCallBack {
		void upgradeFinish(String path, boolean auto);

		/**
		 * @param needUpgrade
		 *            true:有新版本，false:不用更新
		 * @param upgradeUtil
		 * @param oldVersionName
		 *            原版本名
		 * @param newVersionCode
		 *            新版本号
		 * @param newVersionName
		 *            新版本名
		 * @param releaseNotes
		 *            新版本发行说明
		 * @param apkName
		 *            新版本名称
		 * @param level
		 *            升级等级
		 */
		void needUpgrade(boolean needUpgrade, UpgradeUtil upgradeUtil,
				String oldVersionName, int newVersionCode,
				String newVersionName, ArrayList<String> releaseNotes,
				String apkName, int level);

		void onUpgradeError();

		void onDownloadError();

		void upgradeProgress(int percent);
	}

	public void setOnUpgradeCallBack(OnUpgradeCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Bound to the main looper, so the callbacks triggered by these messages run on the UI thread
	 * whichever thread posted them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_GET_VERSION_FINISH) {
				checkVersionCode();
			} else if (msg.what == HANDLER_UPGRADE_PROGRESS && mCallBack != null) {
				mCallBack.upgradeProgress(msg.arg1);
			} else if (msg.what == HANDLER_UPGRADE_FINISH && mCallBack != null) {
				// Passes mNewApkName, the file name taken from the descriptor, together with the
				// autoMount flag given to startUpgrade.
				mCallBack.upgradeFinish(mNewApkName, mAutoMount);
			}
		}
	};

	public UpgradeUtil(Context context, String url, String upgradeFileName,
			String packageName) {
		mUpgradeURL = url;
		mUpgradeFileName = upgradeFileName;
		mContext = context;
		mPackageName = packageName;
	}

	/**
	 * Must run before startUpgrade, which depends on both version codes set through this call.
	 */
	public void checkUpgrade() {
		mLocalVersionCode = getVersionCode();
		new CheckUpgradeThread(mHandler).start();
	}


    /**
     * 版本更新检测
     */

	class CheckUpgradeThread extends Thread {

		Handler mH;

		public CheckUpgradeThread(Handler h) {
			mH = h;
		}



		/**
		 * 判断更新接口，并且获取版本号
		 */
		@Override
		public void run() {
			HttpSvr svr = new HttpSvr(mContext);

			// A null response skips parsing and reports onUpgradeError directly from this
			// background thread.
			String response = svr.download(mUpgradeURL + "/" + mUpgradeFileName);
			if (response != null) {
				CheckUpgradeXmlHandler xmlHandler = (CheckUpgradeXmlHandler) XmlParser
						.PARSER(new CheckUpgradeXmlHandler(), response);
				// When parsing fails, the fields keep their previous values, but the finish
				// message below is still sent, so checkVersionCode compares against those values.
				if (xmlHandler != null) {
					mNewVersionCode = xmlHandler.getVersionCode();
					mNewVersionName = xmlHandler.getVersionName();
					mNewApkName = xmlHandler.getApkName();
					mReleaseNotes = xmlHandler.getReleaseNotes();
					mLevel = xmlHandler.getLevel();
					mUrl = xmlHandler.getUrl();
				}
				mH.sendEmptyMessage(HANDLER_GET_VERSION_FINISH);
			}else if (mCallBack != null) {
				mCallBack.onUpgradeError();
			}

		}
	}

	/**
	 * 开始下载APK
	 *
	 * @param autoMount
	 *            下载完成后传给回调的自动安装标志
	 */
	public void startUpgrade(boolean autoMount) {
		{
			// If checkUpgrade never ran, both codes are still 0 and the method returns without
			// downloading.
			if (mLocalVersionCode >= mNewVersionCode) {
				return;
			}
		}
		mAutoMount = autoMount;
		mCancelDown = false;
		new Thread() {
			public void run() {
				try {
                    // The APK name from the descriptor is appended to the same base URL that was
                    // used for the descriptor.
                    URL url = new URL(mUpgradeURL + "/" + mNewApkName);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    if (is != null) {
                        File apkDir = Environment.getExternalStorageDirectory();
                        File apkFile = new File(apkDir, mNewApkName);
                        // Rejects a name that resolves outside the storage root, such as one
                        // containing "../", before any file is deleted or created.
                        if (!isInsideFolder(apkDir, apkFile)) {
                            is.close();
                            throw new IOException("invalid apk name: " + mNewApkName);
                        }
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        byte[] bs = new byte[1024 * 10];
                        int len;
                        int count = 0;
                        OutputStream os = new FileOutputStream(apkFile);
                        int lastCount = 0;
                        // The cancel flag is checked once per 10 KB chunk, so stopUpgrade ends the
                        // loop after the current read and leaves the partial file on disk.
                        while ((len = is.read(bs)) != -1 && !mCancelDown) {
                            os.write(bs, 0, len);
                            count += len;
                            // A message is sent only when progress / 2 changes, about every 2
                            // percent. For example, with length 1,000,000 and count 30,720,
                            // progress is 3; lastCount goes from 0 to 1, so a message is posted.
                            int progress = (int) ((float) count / length * 100);
                            if (lastCount != progress / 2) {
                                lastCount = progress / 2;
                                Message pMsg = new Message();
                                pMsg.what = HANDLER_UPGRADE_PROGRESS;
                                pMsg.arg1 = progress;
                                mHandler.sendMessage(pMsg);
                            }
                        }
                        os.close();
                        is.close();
                        Message fMsg = new Message();
                        fMsg.what = HANDLER_UPGRADE_FINISH;
                        fMsg.obj = apkFile.getAbsolutePath();
                        // A cancelled download posts no finish message, so upgradeFinish is not
                        // called for it.
                        if (!mCancelDown) {
                            mHandler.sendMessage(fMsg);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
					// Any exception, including the invalid-name IOException above, reaches
					// onDownloadError on this worker thread.
					if (mCallBack != null) {
						mCallBack.onDownloadError();
					}
                }
				
			};
		}.start();
	}

	/**
	 * 中断下载
	 */
	public void stopUpgrade() {
		mCancelDown = true;
	}

	/**
	 * Both paths are made canonical so that ".." segments and symlinks are resolved. The trailing
	 * separator stops a sibling such as "/a/bc" from matching the base "/a/b".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}



	/**
	 * 获取当前升级器中的VersionCode
	 * 
	 * @return int
	 */
	public int getVersionCode() {
		Logger.getLogger().i("mPackageName = " + mPackageName);

		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(
					mPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			logger.e(e.getMessage());
		}
		Logger.getLogger().i("verCode = " + verCode);

		return verCode;
	}

	/**
	 * 获取当前升级器中的VersionName
	 * @return String
	 */
	public String getVersionName() {
		String verName = "";
		try {
			verName = mContext.getPackageManager().getPackageInfo(
					mPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Logger.getLogger().i("verName = " + verName);
		return verName;
	}

	private void checkVersionCode() {
		// Only a strictly higher remote versionCode reports an update; otherwise
		// needUpgrade(false) receives placeholder values ("", -1, null).
		if (mLocalVersionCode < mNewVersionCode) {
			if (mCallBack != null) {
				mCallBack.needUpgrade(true, this, getVersionName(),
						mNewVersionCode, mNewVersionName, mReleaseNotes,
						mNewApkName, mLevel);
			}
		} else {
			if (mCallBack != null) {
				mCallBack.needUpgrade(false, this, "", -1, "", null, "", -1);
			}
		}

	}

	/**
	 * SAX handler that routes each text run to the most recently opened element, because node is
	 * set in startElement and never cleared.
	 */
	class CheckUpgradeXmlHandler extends DefaultHandler {
		private int versionCode, level;
		private String versionName, apkName, url, node;
		private ArrayList<String> releaseNotes;

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Whitespace-only runs, such as indentation between elements, are dropped here so they
			// cannot overwrite fields of the last opened element.
			String chars = new String(ch, start, length).trim();
			if (chars.length() == 0) {
				return;
			}
			if (node.equals("versionCode")) {
				versionCode = Integer.parseInt(chars);
			} else if (node.equals("versionName")) {
				versionName = chars;
			} else if (node.equals("apkName")) {
				apkName = chars;
			} else if (node.equals("note")) {
				// releaseNotes exists only after a notes element has opened. Each note text inside
				// it adds one entry, in document order.
				releaseNotes.add(chars);
			} else if (node.equals("level")) {
				level = Integer.parseInt(chars);
			} else if (node.equals("url")) {
				url=chars ;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			node = qName;
			if (node.equals("notes")) {
				releaseNotes = new ArrayList<String>();
			}
		}

		public int getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getApkName() {
			return apkName;
		}

		public ArrayList<String> getReleaseNotes() {
			return releaseNotes;
		}

		public int getLevel() {
			return level;
		}
		public String getUrl() {
			return url;
		}
	}

}
