package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import dao.ConfigDAO;

import interfaces.ProdutoInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Config;
import model.Produto;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches products through the SOAP operation importaproduto. Unlike the other tasks, call and
 * response errors are caught separately, and execution continues past them.
 */
public class ProdutoWS extends AsyncTask<Void, Object, List<Produto>> {
    private ProgressDialog progress;
    private ProdutoInterface listerner;
    private Context context;
    private UtilWS utilWS;


    //construtor da classe
    public ProdutoWS(Context context, ProdutoInterface listerner){
        this.listerner = listerner;
        this.context = context;

        //configurando webservice
        ConfigDAO configDAO = new ConfigDAO(context);
        // Config is read once here, so later changes do not reach this task.
        Config config = configDAO.listarConfig();

        this.utilWS = new UtilWS();
        this.utilWS.setOPERACAO("importaproduto");
        this.utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
        this.utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
        this.utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
        // Seconds to milliseconds, so 180 becomes 180000. The int product overflows above 2147483
        // seconds.
        this.utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);

    }

    //criando uma lista de produtos
    public List<Produto> CriaLista(SoapObject soapObject){
        SoapObject objetoProduto;
        //lista a ser retornada
        List<Produto> lista = new ArrayList<Produto>();
        // Recuperando a resposta
        try {
            // An empty response gives an empty list.
            for (int i = 0; i <= soapObject.getPropertyCount()-1; i++) {
                objetoProduto = (SoapObject) soapObject.getProperty(i);

                //instanciar produto
                Produto produto = new Produto(
                        Integer.parseInt(objetoProduto.getProperty("PRO_CODIGO").toString())
                        ,objetoProduto.getProperty("PRO_NOME").toString()
                        ,Double.parseDouble(objetoProduto.getProperty("PRO_QTDE").toString())
                        ,Double.parseDouble(objetoProduto.getProperty("PRO_PRECO").toString())
                        ,"S",
                        objetoProduto.getProperty("PRO_BARRAS").toString());

                //adicionar a lista
                lista.add(produto);
            }
        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // PRO_QTDE and PRO_PRECO use Double.parseDouble, which expects a dot decimal. "12.50"
            // parses, while "12,50" throws and discards the whole list.
            lista = null;
        }

        return lista;
    }

    //fazendo requisição ao webservice
    @Override
    protected List<Produto> doInBackground(Void... params) {
        //criando objeto
        SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), utilWS.getOPERACAO());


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
        try {
            // Errors here are only printed. The code goes on, so getResponse below still runs
            // after a failed call.
            transporte.call(("urn:" + utilWS.getOPERACAO()), envelope);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
                    /* primeiro parâmetro é a soapAction: "urn:" + nome do método */

        //Pegando a resposta
        SoapObject resposta = null;
        try {
            // If the call failed or the body is not a SoapObject, resposta stays null.
            resposta = (SoapObject) envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
                    /* critica importante aqui é verificar o tipo de resposta e converter ppara o tipo corresto */

        //Colocando em uma lista de produtos
        List<Produto> lista = CriaLista(resposta);

        // A null resposta makes CriaLista throw inside its own try, so lista is null in that case.
        return lista;
    }

    //habilita o progressbar
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        // This overrides the cancelable flag given to show. Only onPostExecute closes the dialog.
        progress.setCancelable(false);
    }

    //ao entrar no retorno desabilita o progressbar
    @Override
    protected void onPostExecute(List<Produto> result) {
        // The listener is called before the dismiss and may receive null.
        this.listerner.produtoInterface(result);
        progress.dismiss();
        super.onPostExecute(result);
    }

}
