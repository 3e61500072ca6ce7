package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import model.Config;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls the sum operation with two integers and keeps the result in resultado. No listener is
 * notified.
 */
public class TesteWS extends AsyncTask<Integer, Object, Integer> {
    private Context context;
    private ProgressDialog progress;
    private Integer resultado;
    private UtilWS utilWS;

    //construtor da classe
    public TesteWS(Context context) {
        this.context = context;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        Config config = configDAO.listarConfig();

        this.utilWS = new UtilWS();
        // The operation name is not used, since doInBackground fixes both the method name and the
        // SOAP action to sum.
        this.utilWS.setOPERACAO("");
        this.utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
        this.utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
        this.utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
        this.utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);
    }

    //fazendo requisição ao webservice
    @Override
    protected Integer doInBackground(Integer... params) {
        //criando objeto
        SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), "sum");
        //preenhendo objeto
        obj.addProperty("a", params[0]);
        // Both params are read outside the try. Calling execute with fewer than two values throws
        // here instead of returning -1111.
        obj.addProperty("b", params[1]);

        try {
            //Configurando a requisição
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //Definindo a versão do protocolo SOAP
            envelope.setOutputSoapObject(obj);
            //Adicionado o objeto a ser passado na requisição
            envelope.implicitTypes = true;

            // The response must be a SoapPrimitive whose value parses as an int. Anything else
            // falls into the catch.
            HttpTransportSE transporte = new HttpTransportSE(utilWS.getSERVIDOR_URL(),utilWS.getTIME_OUT_MILISEGUNDOS());
                    /* primeiro parâmetro é o endereço URL do serviço
                segundo parametro é timeout conexao em milisegundo */

            //realizando a operação do webservice
            transporte.call("urn:sum", envelope);
                    /* primeiro parâmetro é a soapAction: "urn:" + nome do método */

            //Pegando a resposta
            SoapPrimitive resposta = (SoapPrimitive) envelope.getResponse();
                    /* critica importante aqui é verificar o tipo de resposta e converter para o tipo corresto */
            resultado = Integer.parseInt(resposta.getValue().toString());

        } catch (Exception e) {
            //error do metodo de conexao
            e.printStackTrace();
            // Any failure returns -1111 instead of a sum.
            resultado = -1111;
        }

        return resultado;
    }

    //habilita o progressbar
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        // The later call wins, so the dialog cannot be cancelled by the user.
        progress.setCancelable(false);
    }

    //ao entrar no retorno desabilita o progressbar
    @Override
    protected void onPostExecute(Integer result) {
        // The result is only kept in resultado. This method just closes the dialog.
        super.onPostExecute(result);
        progress.dismiss();
    }
}
