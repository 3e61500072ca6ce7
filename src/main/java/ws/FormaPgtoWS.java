package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import interfaces.FormaPgtoInterface;

import java.util.ArrayList;
import java.util.List;

import model.Config;
import model.FormaPgto;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches payment methods through the SOAP operation importaformaspgto. The listener gets the
 * list, or null on failure.
 */
public class FormaPgtoWS extends AsyncTask<Void, Object, List<FormaPgto>> {
    private Context context;
    private ProgressDialog progress;
    private FormaPgtoInterface listerner;
    private UtilWS utilWS;

    //construtor da classe
    public FormaPgtoWS(Context context, FormaPgtoInterface listerner) {
        this.context = context;
        this.listerner = listerner;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        // Config is read once at construction, so later changes to it are not seen by this task.
        Config config = configDAO.listarConfig();

        this.utilWS = new UtilWS();
        this.utilWS.setOPERACAO("importaformaspgto");
        this.utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
        this.utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
        this.utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
        // Seconds to milliseconds for the transport, for example 30 becomes 30000. The int product
        // overflows above 2147483 seconds.
        this.utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);
    }

    //criando uma lista de formas de pagamento
    public List<FormaPgto> CriaLista(SoapObject soapObject){
        SoapObject objetoFormaPgto;
        //lista a ser retornada
        List<FormaPgto> lista = new ArrayList<FormaPgto>();
        // Recuperando a resposta
        try {
            // An empty response gives an empty list, not null.
            for (int i = 0; i <= soapObject.getPropertyCount()-1; i++) {
                // A child that is not a SoapObject throws ClassCastException and ends the loop.
                objetoFormaPgto = (SoapObject) soapObject.getProperty(i);

                //instanciar forma de pagamento
                FormaPgto formaPgto = new FormaPgto(
                        Integer.parseInt(objetoFormaPgto.getProperty("FP_CODIGO").toString())
                        ,objetoFormaPgto.getProperty("FP_NOME").toString()
                        ,objetoFormaPgto.getProperty("FP_TIPO").toString()
                        ,objetoFormaPgto.getProperty("FP_USO").toString());

                //adicionar a lista
                lista.add(formaPgto);
            }
        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // A non-integer FP_CODIGO or a missing FP_ field lands here and drops every row
            // already parsed.
            lista = null;
        }

        return lista;
    }

    //fazendo requisição ao webservice
    @Override
    protected List<FormaPgto> doInBackground(Void... params) {
        //criando objeto
        SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), utilWS.getOPERACAO());

        List<FormaPgto> lista;
        try {

            //configurar requisição
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //Definindo a versão do protocolo SOAP
            envelope.setOutputSoapObject(obj);
            //Adicionado o objeto a ser passado na requisição
            envelope.implicitTypes = true;

            HttpTransportSE transporte = new HttpTransportSE(utilWS.getSERVIDOR_URL(),utilWS.getTIME_OUT_MILISEGUNDOS());
                    /* primeiro parâmetro é o endereço URL do serviço
                    segundo parametro é timeout conexao em milisegundo */

            //realizando a operação do webservice
            transporte.call(("urn:" + utilWS.getOPERACAO()), envelope);
                    /* primeiro parâmetro é a soapAction: "urn:" + nome do método */

            //Pegando a resposta
            SoapObject resposta = (SoapObject) envelope.getResponse();
                    /* critica importante aqui é verificar o tipo de resposta e converter ppara o tipo corresto */

            //Colocando em uma lista de formas de pagamento
            lista = CriaLista(resposta);

        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // Failures from the call, the response cast or the parsing all come out as null.
            lista = null;
        }

        return lista;
    }

    //habilita o progressbar
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        // The later call wins, so the back key cannot close the dialog while the request runs.
        progress.setCancelable(false);
    }

    //ao entrar no retorno desabilita o progressbar
    @Override
    protected void onPostExecute(List<FormaPgto> result) {
        // The listener is called before the dialog closes, and result may be null.
        this.listerner.formaPgtoInterface(result);
        progress.dismiss();
        super.onPostExecute(result);
    }
}
