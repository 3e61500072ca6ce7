/*
 * Sends one text value to a reader endpoint in the background. The constructor loads the saved
 * configuration once, and doInBackground posts the first parameter, with "{ENTER}" appended, to
 * the configured reader URL and ignores the reply.
 */
package ws;

import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import java.io.IOException;

import model.Config;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LeitorWS extends AsyncTask<String, Void, Void> {

    private Context context;
    private Config config;

    public LeitorWS(Context context){
        this.context = context;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        // The configuration is read once here, so changes saved after construction are not seen by
        // this task.
        this.config = configDAO.listarConfig();
    }


    @Override
    protected Void doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(this.config.getCfg_leitor());

        try {
            // Only the first parameter is sent; calling execute with no arguments throws here, and
            // the generic catch absorbs it.
            String json = params[0] + "{ENTER}";
            httppost.setEntity(new StringEntity(json, "UTF8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            response.getEntity();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        // This also runs after any caught failure, so the client's connections are released on
        // every call.
        httpclient.getConnectionManager().shutdown();

        return null;
    }

}
