package com.ralrotix.kongchepei.sms;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrotix.core.config.ServerConfig;
import com.ralrotix.kongchepei.common.AppLog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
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

    public SmsRegisterTask(RegSmsListener regsmslistener)
    {
        callback = regsmslistener;
    }

    // Returns 1 when the server reports the sms as sent, otherwise 0
    private int sendSms(String s, String s1, String s2)
    {
        int result = 0;
        String serverUrl = ServerConfig.getInstance().getServerUrl();
        String endpoint = serverUrl + "SmsApi/sendSms.action?";
        String url = buildSmsUrl(endpoint, s, s1, s2);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(url);
        AppLog.info("Start the " + serverUrl + " to send the registering sms.");
        try
        {
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            int sent;
            if(200 == statusCode)
            {
                String body = EntityUtils.toString(response.getEntity());
                if(new JSONObject(body).optBoolean("successed"))
                {
                    sent = 1;
                    AppLog.info(endpoint + " has sent the registering sms succesfully with 200.");
                } else
                {
                    AppLog.info(endpoint + " failed to send the registering sms with 200.");
                    sent = 0;
                }
            } else
            {
                AppLog.info(endpoint + " failed to send the registering sms with " + statusCode + ".");
                sent = 0;
            }
            result = sent;
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            AppLog.error(endpoint + " Failed to send the registering sms.", clientprotocolexception);
        }
        catch(Exception exception)
        {
            AppLog.error(endpoint + " Failed to send the registering sms.", exception);
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    // Accepts every number
    public static boolean isValidPhone(String s)
    {
        return true;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return runSend((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onSendResult((Integer)obj);
    }

    @Override
    protected void onPreExecute()
    {
        callback.onRegSmsStart();
    }

    protected Integer runSend(String... as)
    {
        return sendSms(as[0], as[1], as[2]);
    }

    protected String buildSmsUrl(String s, String s1, String s2, String s3)
    {
        if(!s.endsWith("?"))
            s = s + "?";
        List list = new LinkedList<>();
        if(!TextUtils.isEmpty(s1))
            list.add(new BasicNameValuePair("phone", s1));
        if(!TextUtils.isEmpty(s2))
            list.add(new BasicNameValuePair("msg", s2));
        if(!TextUtils.isEmpty(s3))
            list.add(new BasicNameValuePair("type", s3));
        return s + URLEncodedUtils.format(list, "utf-8");
    }

    protected void onSendResult(Integer integer)
    {
        if(callback != null)
            synchronized(this)
            {
                if(integer.intValue() == 1)
                    callback.onRegSmsOk();
                else
                    callback.onRegSmsError();
                callback = null;
            }
    }

    public void send(String s, String s1)
    {
        if(isValidPhone(s))
            execute(new String[] {
                s, s1, "0"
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
