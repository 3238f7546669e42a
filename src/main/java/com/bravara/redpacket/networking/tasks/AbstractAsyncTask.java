/*
 * Runs one HTTP request off the main thread and turns its reply into a typed result for a
 * callback. doInBackground either serves a cached GET reply when offline or sends the request,
 * optionally encrypted through a proxy URL, and caches successful GET replies under an MD5 of url
 * plus param. onPostExecute dismisses any waiting dialog, removes the task from TaskFactory and
 * branches on the reply code. A 200 reply is decrypted if needed and parsed through subclass
 * hooks, a 401 replays or queues the request around a re-login, and anything else is reported as
 * an error. The static BadRequests list is shared by all tasks.
 */
package com.bravara.redpacket.networking.tasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.datacache.ACache;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.utils.Constants;
import com.bravara.redpacket.networking.utils.HttpSvr;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.networking.utils.ResponseEntity;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.payment.wxpay.MD5Util;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.Logger;
import com.bravara.security.lib.SecurityClient;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractAsyncTask<T> extends AsyncTask<Object, Integer, Object> {

    protected static final Logger logger = Logger.getLogger();

    private DialogBuild build;
    private Dialog dialog;
    /**
     * Set from the reply's "status" field; handlePostExecute treats 1 as success, and failures
     * found locally set it to 0.
     */
    private int state;
    private String error_msg;

    protected Context mContext;

    protected RedPacketDatabase mDatabase;

    private HttpSvr httpSvr;

    /**
     * Set to true only on the network branch, even when no reply came back; a reply served from
     * the offline cache leaves it false.
     */
    protected boolean dataFromServer = false;

    /**
     * Written in doInBackground and read in handlePostExecute; when true, the reply body is
     * decrypted through SecurityClient before JSON parsing.
     */
    private boolean isDecoder = false;

    /**
     * Snapshot of the request as the caller gave it, before encryption rewrites method and url, so
     * TaskFactory.executeTask can send it again. author is the token in force when the request was
     * sent.
     */
    static class RequestEntity {
        String url;
        String method;
        String protocol;
        String param;
        boolean encoder;
        int taskId;
        IAsyncTaskCallback callback;
        String author;
    }

    /**
     * Static and shared by every task: handleUnAuthor adds 401-rejected requests here, and
     * LoginTask either replays and clears them after a login or just clears them after a failed
     * one.
     */
    protected static ArrayList<RequestEntity> BadRequests = new ArrayList<>();

    protected IAsyncTaskCallback<T> mTaskCallback;

    private int id;

    private ACache mCache;

    protected AbstractAsyncTask(Context context, IAsyncTaskCallback<T> callback, int taskId) {
        mContext = context;
        mTaskCallback = callback;
        this.id = taskId;
        build = DialogBuild.getBuild();
        mDatabase = RedPacketDatabase.getInstance(mContext);
        mCache = ACache.get(mContext);
    }

    protected void showWaitingDialog(String msg) {
        dialog = build.createWaittingDialog(mContext, msg);
        dialog.show();
    }

    protected void showWaitingDialog(int resId) {
        showWaitingDialog(mContext.getString(resId));
    }

    @Override
    protected Object doInBackground(Object... params) {
        ResponseEntity result;
        /**
         * params[0] is url
         * params[1] is method
         * params[2] is protocol
         * params[3] is encoder
         * params[4] is param
         */
        String url = String.valueOf(params[0]);
        String method = String.valueOf(params[1]);
        String protocol = String.valueOf(params[2]);
        int encoder = Integer.parseInt(String.valueOf(params[3]));
        String param = String.valueOf(params[4]);

        // Built from the url and param as passed in, before the encrypted branch rewrites them, so
        // the offline lookup and the online store use the same key.
        String cacheKey = MD5Util.MD5Encode(url + param, "UTF-8");

        // Offline, the code is -1 unless the request is a GET with a non-empty cached body, which
        // is returned with code 200; a POST made offline always fails.
        if (!BaseApplication.dNetworkConnected) {
            result = new ResponseEntity();
            result.setCode(-1);
            if (cacheKey != null && !cacheKey.equals("")) {
                //http get request
                if (method.equalsIgnoreCase("get")) {
                    String cache = mCache.getAsString(cacheKey);
                    if (cache != null && !cache.equals("")) {
                        result.setResponse(cache);
                        result.setCode(200);
                    }
                }
            }

        } else {
            // Filled before url and method are rewritten, so a replay sends the original
            // unencrypted request and is encrypted again on its own run.
            RequestEntity entity = new RequestEntity();
            entity.url = url;
            entity.method = method;
            entity.protocol = protocol;
            entity.encoder = (encoder == 1);
            entity.param = param;
            entity.taskId = getId();
            entity.callback = mTaskCallback;
            entity.author = BaseApplication.AUTHOR;

            result = null;
            String enparam;
            // Encrypted requests always go as POST to the proxy path on the http or https domain,
            // and the real path travels inside the payload as target. Because they are sent as
            // POST, their replies are never cached.
            if (encoder == 1) {
                isDecoder = true;
                logger.i("encoder is true, the method must be POST.");
                method = "post";
                enparam = handleEncryptParam(param, url);
                if (protocol.equalsIgnoreCase("http")) {
                    url = Constants.getHttpDomain() + ServiceConfiguration.getInstance().getApiEncryptProxyUrl();
                } else {
                    url = Constants.getHttpsDomain() + ServiceConfiguration.getInstance().getApiEncryptProxyUrl();
                }
            } else {
                isDecoder = false;
                enparam = param;
            }

            // the param is not logged, it may hold the password
            logger.e("REQUEST : [method:" + method + "] - [url : " + url + "]");

            // A new HttpSvr is made for each run with the current token, and it is kept in a field
            // so onCancelled can destroy it.
            httpSvr = new HttpSvr(mContext, BaseApplication.AUTHOR);
            // Any protocol other than "http" is sent with the https flag set; a method other than
            // post or get leaves result null.
            if (protocol.equalsIgnoreCase("http")) {
                if (method.equalsIgnoreCase("post")) {
                    result = httpSvr.httpPost(url, enparam, false);
                } else if (method.equalsIgnoreCase("get")) {
                    result = httpSvr.httpGet(url, enparam, false);
                }
            } else {
                if (method.equalsIgnoreCase("post")) {
                    result = httpSvr.httpPost(url, enparam, true);
                } else if (method.equalsIgnoreCase("get")) {
                    result = httpSvr.httpGet(url, enparam, true);
                }
            }

            if (result != null) {
                logger.i("RESPONSE : " + method + " - " + url + " - " + result + " - " + this);

                result.setTag(entity);

                if (method.equalsIgnoreCase("get")) {
                    if (result.getCode() == 200) {
                        if (cacheKey != null && !cacheKey.equals("")) {
                            mCache.put(cacheKey, result.getResponse());
                        }
                    }
                }
            }

            dataFromServer = true;
        }

        return result;
    }

    private String handleEncryptParam(String param, String url) {
        String target = url.substring(url.indexOf("/redpacket"), url.length());
        String enparam;
        try {
            String json = ParamUtil.createJsonParam(param);
            String deparam = "data=" + json + "&target=" + target;
            enparam = SecurityClient.getInstance().encrypt(deparam, true);
        } catch (Exception e) {
            logger.e("encrypt exception : " + e.getMessage());
            enparam = "";
        }
        return enparam;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The task is removed from TaskFactory by id before any reply handling or callback runs.
        TaskFactory.newInstance().removeTask(getId());

        // A null result, as when no request was sent, is replaced by a new ResponseEntity and then
        // takes whichever branch its code falls into.
        ResponseEntity entity = result == null ? new ResponseEntity() : (ResponseEntity) result;
        if(entity.getCode() == 401) {
            handleUnAuthor((RequestEntity) entity.getTag());
        }else if (entity.getCode() == 200) {
            handlePostExecute(entity);
        } else if(entity.getCode() == -1){
            setState(0);
            setError_msg("网络请求失败，请检查网络");
            error();
        } else {
            setState(0);
            setError_msg("服务器开小差啦...");
            error();
        }
    }

    /**
     * On status 1 the two-argument hook is tried first and the one-argument hook only if that
     * returns null, so a subclass can override either; if both return null, onResult still gets
     * null. Any exception, from decryption, JSON parsing, a missing "status" or a hook, ends as
     * state 0 with an internal-error message.
     */
    private void handlePostExecute(ResponseEntity entity) {
        String decoder;

        try {

            if (isDecoder) {
                decoder = SecurityClient.getInstance().decrypt(entity.getResponse());
            } else {
                decoder = entity.getResponse();
            }
            JSONObject jobj = new JSONObject(decoder);
            parserJson(jobj);
            if (getState() == 1) {
                T t = onPostExecuteDecode(jobj, entity);
                if (t == null) {
                    t = onPostExecuteDecode(jobj);
                }
                call(t);
            } else {
                onResponseErrorDecode(jobj, entity);
                error();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.i(e.getMessage());
            setState(0);
            setError_msg("内部错误");
            error();
        }
    }

    /**
     * If the request's token is the current one, or a login is already running, the request is
     * queued in BadRequests. When no login is running, login task 1002 starts with the stored
     * account and password and no callback; if no user is stored, the caller's onLogin is asked
     * instead. A null request does nothing, and no callback fires.
     */
    private void handleUnAuthor(RequestEntity re) {
        TaskFactory factory = TaskFactory.newInstance();
        if (re != null && !TextUtils.equals(re.author, BaseApplication.AUTHOR) && !factory.bTaskRunning(1002)) {
            // Sent with a token from before the latest login: it goes again with the new token and
            // key. A second login would replace the key while the calls that the first one replayed
            // are still on their way, and their answers could no longer be read.
            factory.executeTask(re.taskId, mContext, re.callback, re.url, re.method, re.protocol, re.encoder, re.param);
            return;
        }
        if (re != null) {
            BadRequests.add(re);

            TaskFactory taskFactory = TaskFactory.newInstance();
            boolean bRunning = taskFactory.bTaskRunning(1002);
            if (!bRunning) {
                //start user login task
                UserLoginEntity loginEntity = mDatabase.getLoginedUser();
                if (loginEntity != null) {
                    String param = ParamUtil.createTaskPostParam("account", loginEntity.getAccount(), "password", loginEntity.getPassword());
                    taskFactory.executeTask(1002, mContext, null, ServiceConfiguration.getInstance().getLoginUrl(), "POST", "https", false, param);
                } else {
                    if (mTaskCallback != null) {
                        mTaskCallback.onLogin(this);
                    }
                }
            } else {
                logger.i("login task is running");
            }
        }

    }

    protected void call(T result) {
        if (mTaskCallback != null) {
            mTaskCallback.onResult(result, this);
        }
    }

    /**
     * Task id 1022 reports its failures through onLogin instead of onError.
     */
    protected void error() {
        if (mTaskCallback != null) {
            if (getId() == 1022) {
                mTaskCallback.onLogin(this);
            } else {
                mTaskCallback.onError(getState(), getError_msg(), this);
            }
        }
    }

    /**
     * The default hooks return null; subclasses override one of the two to build the result from a
     * status-1 reply.
     */
    protected T onPostExecuteDecode(JSONObject result) throws Exception {
        return null;
    }

    protected T onPostExecuteDecode(JSONObject result, ResponseEntity entity) throws Exception {
        return null;
    }

    protected void onResponseErrorDecode(JSONObject result, ResponseEntity entity) throws Exception {

    }

    /**
     * error_msg is overwritten only when it is present and not null; otherwise an earlier message,
     * or null, stays in place.
     */
    private void parserJson(JSONObject jobj) throws Exception {
        setState(jobj.getInt("status"));
        if (!jobj.isNull("error_msg")) {
            setError_msg(jobj.getString("error_msg"));
        }
    }

    /**
     * Both cancel overloads destroy the connection; httpSvr is still null if the task is cancelled
     * before the network branch starts.
     */
    @Override
    protected void onCancelled(Object o) {
        super.onCancelled(o);

        if (httpSvr != null) {
            httpSvr.destroy();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (httpSvr != null) {
            httpSvr.destroy();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getId() {
        return id;
    }
}
