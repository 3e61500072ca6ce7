package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import interfaces.ParcelamentoInterface;

import java.util.ArrayList;
import java.util.List;

import model.Config;
import model.Parcelamento;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches installment plans through the SOAP operation importaparcelamento. The listener receives
 * the list, or null on failure.
 */
public class ParcelamentoWS extends AsyncTask<Void, Object, List<Parcelamento>> {
    private Context context;
    private ProgressDialog progress;
    private ParcelamentoInterface listerner;
    private UtilWS utilWS;

    //construtor da classe
    public ParcelamentoWS(Context context, ParcelamentoInterface listerner) {
        this.context = context;
        this.listerner = listerner;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        // Config is read once here, so changing the server settings later needs a new task.
        Config config = configDAO.listarConfig();

        this.utilWS = new UtilWS();
        this.utilWS.setOPERACAO("importaparcelamento");
        this.utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
        this.utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
        this.utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
        // Seconds to milliseconds, so 180 becomes 180000. Above 2147483 seconds the int product
        // overflows.
        this.utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);
    }

    //criando uma lista de parcelamentos
    public List<Parcelamento> CriaLista(SoapObject soapObject){
        SoapObject objetoParcelamento;
        //lista a ser retornada
        List<Parcelamento> lista = new ArrayList<Parcelamento>();
        // Recuperando a resposta
        try {
            // Same as i < count. No properties gives an empty list.
            for (int i = 0; i <= soapObject.getPropertyCount()-1; i++) {
                // Each child must be a complex object, or a ClassCastException ends parsing.
                objetoParcelamento = (SoapObject) soapObject.getProperty(i);

                //instanciar parcelamento
                Parcelamento parcelamento = new Parcelamento(
                        Integer.parseInt(objetoParcelamento.getProperty("PAR_CODIGO").toString())
                        ,objetoParcelamento.getProperty("PAR_NOME").toString()
                        ,Integer.parseInt(objetoParcelamento.getProperty("PAR_DIASINICIAL").toString())
                        ,Integer.parseInt(objetoParcelamento.getProperty("PAR_INTERVALO").toString())
                        ,Integer.parseInt(objetoParcelamento.getProperty("PAR_QTDE").toString()));

                //adicionar a lista
                lista.add(parcelamento);
            }
        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // Four fields go through Integer.parseInt: PAR_CODIGO, PAR_DIASINICIAL, PAR_INTERVALO
            // and PAR_QTDE. A value like "30.0" or "" throws, and the whole list becomes null.
            lista = null;
        }

        return lista;
    }

    //fazendo requisição ao webservice
    @Override
    protected List<Parcelamento> doInBackground(Void... params) {
        //criando objeto
        SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), utilWS.getOPERACAO());

        List<Parcelamento> lista;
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

            //Colocando em uma lista de parcelamentos
            lista = CriaLista(resposta);

        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // Call, cast and parse errors all end as null for the listener.
            lista = null;
        }

        return lista;
    }

    //habilita o progressbar
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        // The dialog cannot be cancelled by the user. Only onPostExecute closes it.
        progress.setCancelable(false);
    }

    //ao entrar no retorno desabilita o progressbar
    @Override
    protected void onPostExecute(List<Parcelamento> result) {
        // This runs before the dismiss and may pass null.
        this.listerner.parcelamentoInterface(result);
        progress.dismiss();
        super.onPostExecute(result);
    }
}
