/*
 * Sends one sale to the SOAP operation "incluirvenda" on a background thread and hands the result
 * to a VendaInterface listener on the UI thread. The constructor loads the stored Config once to
 * set the server URL, namespace and timeout. doInBackground nests a DadosVenda object, holding a
 * VendaItens list with one VendaItem per sale item, inside the request. It then copies the
 * server's VD_CODIGO into that same Venda, which becomes null on any failure. A progress dialog
 * stays open from onPreExecute until onPostExecute.
 */
package ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import dao.ConfigDAO;

import interfaces.VendaInterface;

import java.io.IOException;

import model.Config;
import model.Venda;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class VendaWS extends AsyncTask<Venda, Object, Venda> {

	private ProgressDialog progress;
	
	private Context context;
	private VendaInterface listerner;
	
	private UtilWS utilWS;
	
	private Config config;
	private Venda venda;
	
	/**
	 * Timeout is stored in seconds and also converted, e.g. 30 becomes 30000 ms for the HTTP
	 * transport.
	 */
	public VendaWS(Context context, VendaInterface listerner){
		this.context 	= context;
		this.listerner	= listerner;
		
		ConfigDAO configDAO = new ConfigDAO(context);
		this.config = configDAO.listarConfig();
		
		utilWS = new UtilWS();
		utilWS.setOPERACAO("incluirvenda");
		utilWS.setSERVIDOR_URL(config.getCfg_urlWS());
		utilWS.setSERVIDOR_NAMESPACE(config.getCfg_namespace());
		utilWS.setTIME_OUT_SEGUNDOS(config.getCfg_timeout());
		utilWS.setTIME_OUT_MILISEGUNDOS(config.getCfg_timeout()*1000);
	}
	
	@Override
	protected Venda doInBackground(Venda... params) {

		// Only the first argument is sent, and it is kept in the field because CriaModel writes
		// the server code into it.
		venda = params[0];
		
		/** Cria um objeto para fazer a requisição para o serviço web. */
		SoapObject obj = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), utilWS.getOPERACAO());
		
		// The sale date is taken as epoch milliseconds and formatted in the device's local time
		// zone.
		String vd_data = (String) DateFormat.format("yyyy-MM-ddTkk:mm:ss", venda.getVd_data().longValue());

		/** Adiciona um objeto para DadosVenda dentro do objeto da requisição */
		SoapObject dadosVenda = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), "DadosVenda");			    	      
		dadosVenda.addProperty("VD_CODIGO", 0);        
		dadosVenda.addProperty("USU_CODIGO", config.getUsu_codigo().toString());
		dadosVenda.addProperty("CLI_CODIGO",  venda.getCliente().getCli_codigo().toString());
		dadosVenda.addProperty("VD_DATA", vd_data);
		dadosVenda.addProperty("VD_DESCONTO", 0);
		dadosVenda.addProperty("VD_HORA", 0);
		dadosVenda.addProperty("VD_TOTAL", venda.getVd_total().toString());
		dadosVenda.addProperty("FP_CODIGO", venda.getFormaPgto().getFp_codigo().toString());
		dadosVenda.addProperty("VD_OBSERVACAO", venda.getVd_observacao());
		Integer par_codigo;
		// A sale without an installment plan is sent with code 0.
		if ( venda.getParcelamento() == null){
			par_codigo = 0;
		} else {
			par_codigo = venda.getParcelamento().getPar_codigo();
		}
		dadosVenda.addProperty("PAR_CODIGO", par_codigo.toString());
		
		/** Cria um objeto para VendaItens dentro do objeto DadosVenda */
		SoapObject vendaItens = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), "VendaItens");
		/** Cria um objeto para VendaItem dentro do objeto VendaItens */
		SoapObject vendaItem = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), "VendaItem");
		
		// Each item gets its own VendaItem object; an empty item list sends an empty VendaItens.
		for (int i = 0; i < venda.getVendaItem().size(); i++){
		
			vendaItem.addProperty("VI_ID", 0);
			vendaItem.addProperty("VD_ID", venda.getVendaItem().get(i).getVd_id().toString());
			vendaItem.addProperty("PRO_CODIGO", venda.getVendaItem().get(i).getPro_codigo());
			vendaItem.addProperty("VI_PRO_QTDE", venda.getVendaItem().get(i).getVi_qtde().toString());
			vendaItem.addProperty("VI_PRO_VL_UNIT", venda.getVendaItem().get(i).getVi_vl_unit().toString());
			
			vendaItens.addSoapObject(vendaItem);
			
			/**
			 * Recria o objeto VendaItem fazendo com que não conflite com o último item
			 */
			vendaItem = new SoapObject(utilWS.getSERVIDOR_NAMESPACE(), "VendaItem");

		}
		
		dadosVenda.addSoapObject(vendaItens);

		obj.addSoapObject(dadosVenda);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(obj);
		// Omits xsi:type attributes, so every value goes as plain text.
		envelope.implicitTypes=true;
		
		
		HttpTransportSE http = new HttpTransportSE(utilWS.getSERVIDOR_URL(), utilWS.getTIME_OUT_MILISEGUNDOS() );
		http.debug = true;
		
		try {
			// The SOAP action is "urn:" plus the operation, e.g. "urn:incluirvenda". Network or
			// parse errors are only printed here, so reading the response below then fails and the
			// result becomes null.
			http.call("urn:"+utilWS.getOPERACAO(), envelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		try{
			
			String requestDump = http.requestDump;
			// getResponse throws SoapFault when the server returns a fault, and a response that is
			// not a SoapObject fails the cast; both paths set venda to null.
			SoapObject resposta = (SoapObject)envelope.getResponse();
			String responseDump = http.responseDump;
			
			venda = CriaModel(resposta);

		} catch (SoapFault e) {
			
			e.printStackTrace();
			venda = null;
			
		} catch (Exception e) {
			e.printStackTrace();
			venda = null;
		}
		
		return venda;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The indeterminate dialog is made non-cancelable, so the user waits until onPostExecute
		// dismisses it.
		progress = ProgressDialog.show(context, "Aguarde...", "Obtendo dados do servidor.", true, true);
        progress.setCancelable(false);
	}
	
	@Override
	protected void onPostExecute(Venda result) {
		// The listener gets null on failure, or the sent sale with its server code on success.
		listerner.vendaInterface(result);
		progress.dismiss();
		super.onPostExecute(result);
	}
	
	/**
	 * Updates and returns the sale being sent; a VD_CODIGO that is not an integer throws and is
	 * caught in doInBackground, giving null.
	 */
	private Venda CriaModel(SoapObject soapObject) {

		Integer vd_codigo = Integer.valueOf(soapObject.getProperty("VD_CODIGO").toString());
		
		venda.setVd_codigo(vd_codigo);
			
		return venda;
	}
	
}
