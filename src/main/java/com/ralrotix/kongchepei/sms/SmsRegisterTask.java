/*
 * Sends a registration SMS through the server's SmsApi/sendSms.action endpoint on a background
 * thread and reports the outcome to a RegSmsListener. send passes the phone, the message and type
 * "0" to execute. onPreExecute calls onRegSmsStart, and doInBackground builds the query URL and
 * performs an HTTP GET that yields 1 or 0. onPostExecute maps that value to onRegSmsOk or
 * onRegSmsError. The listener is cleared after its first result, so it is notified at most once.
 */
package com.ralrotix.kongchepei.sms;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrotix.core.config.ServerConfig;
import com.ralrotix.kongchepei.common.AppLog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SmsRegisterTask extends AsyncTask
{

    public SmsRegisterTask(RegSmsListener listener)
    {
        callback = listener;
    }

    // Returns 1 when the server reports the sms as sent, otherwise 0
    private int sendSms(String phone, String message, String type)
    {
        // result stays 0 on any exception, because neither catch block changes it.
        int result = 0;
        String serverUrl = ServerConfig.getInstance().getServerUrl();
        String endpoint = serverUrl + "SmsApi/sendSms.action?";
        String url = buildSmsUrl(endpoint, phone, message, type);
        BasicHttpParams params = new BasicHttpParams();
        // Both connecting and waiting for data time out after 10000 ms. A timeout lands in the
        // generic catch and yields 0.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(url);
        AppLog.info("Start the " + serverUrl + " to send the registering sms.");
        try
        {
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode)
            {
                String body = EntityUtils.toString(response.getEntity());
                // Success needs both HTTP 200 and a JSON body whose successed field is true. A
                // missing field reads as false through optBoolean, and a body that is not JSON
                // throws into the generic catch.
                if(new JSONObject(body).optBoolean("successed"))
                {
                    result = 1;
                    AppLog.info(endpoint + " has sent the registering sms succesfully with 200.");
                } else
                {
                    AppLog.info(endpoint + " failed to send the registering sms with 200.");
                    result = 0;
                }
            } else
            {
                AppLog.info(endpoint + " failed to send the registering sms with " + statusCode + ".");
                result = 0;
            }
        }
        catch(ClientProtocolException e)
        {
            AppLog.error(endpoint + " Failed to send the registering sms.", e);
        }
        catch(Exception exception)
        {
            AppLog.error(endpoint + " Failed to send the registering sms.", exception);
        }
        finally
        {
            // The finally block shuts down the connection manager on every path, including after
            // exceptions, releasing this per-call client.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    // Accepts every number
    public static boolean isValidPhone(String phone)
    {
        return true;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // The params array is cast to String[] and must hold the phone, message and type in that
        // order, since runSend reads indexes 0 to 2.
        return runSend((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onSendResult((Integer)result);
    }

    @Override
    protected void onPreExecute()
    {
        callback.onRegSmsStart();
    }

    protected Integer runSend(String... params)
    {
        return sendSms(params[0], params[1], params[2]);
    }

    protected String buildSmsUrl(String url, String phone, String message, String type)
    {
        // A "?" is appended only when it is missing. The endpoint built in sendSms already ends
        // with one, so nothing is added there.
        if(!url.endsWith("?"))
            url = url + "?";
        List list = new LinkedList<>();
        // Empty or null values are left out. For example, phone "123", an empty message and type
        // "0" give "?phone=123&type=0", form-encoded as UTF-8.
        if(!TextUtils.isEmpty(phone))
            list.add(new BasicNameValuePair("phone", phone));
        if(!TextUtils.isEmpty(message))
            list.add(new BasicNameValuePair("msg", message));
        if(!TextUtils.isEmpty(type))
            list.add(new BasicNameValuePair("type", type));
        return url + URLEncodedUtils.format(list, "utf-8");
    }

    protected void onSendResult(Integer result)
    {
        // Checking callback for null and then clearing it ensures the listener receives at most
        // one result callback, here or from the rejection branch in send.
        if(callback != null)
            synchronized(this)
            {
                if(result.intValue() == 1)
                    callback.onRegSmsOk();
                else
                    callback.onRegSmsError();
                callback = null;
            }
    }

    public void send(String phone, String message)
    {
        // When isValidPhone rejects the number, the task never executes. The error is reported at
        // once and the listener is cleared, just as in onSendResult.
        if(isValidPhone(phone))
            execute(new String[] {
                phone, message, "0"
            });
        else
        if(callback != null)
        {
            callback.onRegSmsError();
            callback = null;
        }
    }

    static final String CMCC_PREFIXES[] = {
        "134", "135", "136", "137", "138", "139", "147", "150", "151", "152", 
        "157", "158", "159", "182", "183", "187", "188"
    };
    static final String CTC_PREFIXES[] = {
        "133", "153", "180", "181", "189"
    };
    static final String CUC_PREFIXES[] = {
        "130", "131", "132", "145", "155", "156", "185", "186"
    };
    private RegSmsListener callback;
}
