package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import interfaces.ClienteInterface;

import java.util.ArrayList;
import java.util.List;

import model.Cliente;
import model.Config;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the client list through the SOAP operation importacliente and hands it to the listener
 * on the UI thread. The listener gets null on any failure.
 */
public class ClienteWS extends AsyncTask<Void, Object, List<Cliente>> {
    private Context context;
    private ProgressDialog progress;
    private ClienteInterface listerner;
    private UtilWS utilWS;

    //construtor da classe
    public ClienteWS(Context context, ClienteInterface listerner) {
        this.context = context;
        this.listerner = listerner;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        // URL, namespace and timeout are read once here, so config changes made after construction
        // do not affect this task.
        Config config = configDAO.listarConfig();

        this.utilWS = new UtilWS();
        this.utilWS.setOPERACAO("importacliente");
        this.utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
        this.utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
        this.utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
        // The transport takes milliseconds, so a 180 s setting becomes 180000 ms. The int product
        // overflows above 2147483 seconds.
        this.utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);

    }

    //fazendo requisição ao webservice
    @Override
    protected List<Cliente> doInBackground(Void... params) {
        //criando objeto
        SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), utilWS.getOPERACAO());

        List<Cliente> lista;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //Definindo a versão do protocolo SOAP
            envelope.setOutputSoapObject(obj);
            //Adicionado o objeto a ser passado na requisição
            envelope.implicitTypes = true;

            HttpTransportSE transporte = new HttpTransportSE(utilWS.getSERVIDOR_URL(),utilWS.getTIME_OUT_MILISEGUNDOS());
                    /* primeiro parâmetro é o endereço URL do serviço
                    segundo parametro é timeout conexao em milisegundo */

            //realizando a operação do webservice
            transporte.call(("urn:"+utilWS.getOPERACAO()), envelope);
                    /* primeiro parâmetro é a soapAction: "urn:" + nome do método */


            //Pegando a resposta
            SoapObject resposta = (SoapObject) envelope.getResponse();
                    /* critica importante aqui é verificar o tipo de resposta e converter ppara o tipo corresto */

            //Colocando em uma lista de clientes
            lista = CriaLista(resposta);

        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // Any network, parse or cast error ends here. Callers must treat null as failure,
            // which is distinct from an empty list.
            lista = null;
        }

        return lista;
    }

    //habilita o progressbar
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        // This overrides the cancelable flag passed to show, so the dialog stays until
        // onPostExecute dismisses it.
        progress.setCancelable(false);
    }

    //ao entrar no retorno desabilita o progressbar
    @Override
    protected void onPostExecute(List<Cliente> result) {
        // The listener runs before the dialog is dismissed and may receive null.
        this.listerner.clienteInterface(result);
        progress.dismiss();
        super.onPostExecute(result);
    }

    //criando uma lista de clientes
    private List<Cliente> CriaLista(SoapObject soapObject){
        SoapObject objetoCliente;
        //lista a ser retornada
        List<Cliente> lista = new ArrayList<Cliente>();
        // Recuperando a resposta
        try {
            // This is the same as i < count. A response with no properties yields an empty list,
            // not null.
            for (int i = 0; i <= soapObject.getPropertyCount()-1; i++) {
                // Each child must be a complex object. A primitive child throws ClassCastException
                // here.
                objetoCliente = (SoapObject) soapObject.getProperty(i);

                String cpf = objetoCliente.getPrimitiveProperty("CLI_CPF_CNPJ").toString();
                String telefone = objetoCliente.getPrimitiveProperty("CLI_TELEFONE").toString();

                //instanciar cliente
                Cliente cliente = new Cliente(
                        Integer.parseInt(objetoCliente.getProperty("CLI_CODIGO").toString())
                        , objetoCliente.getProperty("CLI_NOME").toString()
                        , cpf
                        , telefone
                        , "S");

                //adicionar a lista
                lista.add(cliente);
            }
        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // One bad row, such as a non-numeric CLI_CODIGO or a missing field, discards the whole
            // list, including rows already parsed.
            lista = null;
        }

        return lista;
    }
}
