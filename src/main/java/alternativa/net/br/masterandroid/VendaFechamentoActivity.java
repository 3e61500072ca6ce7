/*
 * Closes a sale passed in as the "venda" extra: it shows the item count and total, lets the user
 * pick a cash (à vista) or term sale, fills the payment-form spinner from the local table for that
 * type and, for term sales, the installment spinner too. Confirming the save menu item calls
 * gravaVenda, which stamps the chosen options, total, time and note on the Venda, then writes the
 * sale and each of its items locally. When a connection is available, gravaVenda also sends the
 * sale to the server. After the local save, every outcome of the send leads, directly or through
 * an OK-only dialog, to chamaProximaActivity, which opens MainActivity and clears the stack below
 * this screen.
 */
package alternativa.net.br.masterandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dao.FormaPgtoDAO;
import dao.ParcelamentoDAO;
import dao.VendaDAO;
import dao.VendaItemDAO;

import interfaces.VendaInterface;

import java.util.ArrayList;
import java.util.List;

import model.FormaPgto;
import model.Parcelamento;
import model.Venda;
import model.VendaItem;

import util.Util;

import ws.VendaWS;

public class VendaFechamentoActivity extends ActionBarActivity {
    TextView txtTotalItens, txtTotalVenda, txtParcelamento, txtVd_observacao;
    Context context;
    FormaPgtoDAO formaPgtoDAO;
    /**
     * Loaded by criaFormaPgtoAdapter in the same order as the spinner's entries, so a spinner
     * position is an index into this list.
     */
    List<FormaPgto> formaPgtos;
    ParcelamentoDAO parcelamentoDAO;
    /**
     * Loaded by criaParcelamentoAdapter in spinner order; it is only filled once a term sale has
     * been chosen.
     */
    List<Parcelamento> parcelamentos;
    String[] arrayForma_Pgto, arrayParcelamento;
    Spinner spnFormaPgto, spnParcelamento;
    RadioButton rbVendaVista;
    RadioGroup rdgVendaTipo;
    /**
     * The sale being closed; it is set from the intent in onCreate and replaced by the server's
     * copy after a successful send.
     */
    Venda venda;
    ArrayList<VendaItem> vendaItems;
    VendaItemDAO vendaItemDAO;
    VendaDAO vendaDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda_fechamento);

        context = this;
        spnFormaPgto = (Spinner) findViewById(R.id.spn_venda_fechamento_forma_pgto);
        spnParcelamento = (Spinner) findViewById(R.id.spn_venda_fechamento_parcelamento);
        rdgVendaTipo = (RadioGroup) findViewById(R.id.radiovenda_fechamento_vd_tipo);
        rbVendaVista = (RadioButton) findViewById(R.id.rbvenda_fechamento_avista);
        txtParcelamento = (TextView) findViewById(R.id.txt_venda_fechamento_parcelamento);
        txtTotalItens = (TextView) findViewById(R.id.txt_venda_fechamento_total_itens);
        txtTotalVenda = (TextView) findViewById(R.id.txt_venda_fechamento_vd_total);
        txtVd_observacao = (TextView) findViewById(R.id.txt_venda_fechamento_vd_observacao);

        // The caller must put a Venda under the "venda" key; with no extras at all, getExtras
        // returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        this.venda = (Venda) bundle.getSerializable("venda");
        // Runs once before the listener exists, so the payment spinner matches whichever radio
        // button the layout checks; it also hides the installment views.
        criaFormaPgtoAdapter();
        Integer totalItens = venda.getVendaItem().size();
        Double vd_total = calculaVdTotal(venda);
        txtTotalItens.setText(String.format("Itens: %d", totalItens));
        // String.format without a Locale uses the device default, so the decimal separator follows
        // the device settings.
        txtTotalVenda.setText(String.format("R$ %.2f", vd_total));

        // Both branches reload the payment forms for the new type. criaFormaPgtoAdapter hides the
        // installment views, so for a term sale criaParcelamentoAdapter must run after it to show
        // them again.
        rdgVendaTipo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbVendaVista.getId()) {
                    criaFormaPgtoAdapter();
                } else {
                    criaFormaPgtoAdapter();
                    criaParcelamentoAdapter();
                }
            }
        });
    }

    /**
     * finishAffinity exists on Activity from API 16; older devices use the support library
     * version. Either way, this activity and the ones below it in the task with the same affinity
     * are finished.
     */
    private void limpaHistorico() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            ActivityCompat.finishAffinity(this);
        }
    }

    private void gravaVenda() {
        vendaDAO = new VendaDAO(context);
        vendaItemDAO = new VendaItemDAO(context);
        vendaItems = venda.getVendaItem();

        // The total is recomputed from the items rather than read from the screen.
        Double vd_total = calculaVdTotal(venda);
        Integer posFP = spnFormaPgto.getSelectedItemPosition();
        // With no payment form, or no installment plan for a sale a prazo, stored for this sale
        // type, nothing is selected: the sale is not saved until they are synchronized.
        if (posFP == Spinner.INVALID_POSITION || (rdgVendaTipo.getCheckedRadioButtonId() != rbVendaVista.getId()
                && spnParcelamento.getSelectedItemPosition() == Spinner.INVALID_POSITION)) {
            Toast.makeText(context, "Sincronize as formas de pagamento e os parcelamentos.", Toast.LENGTH_LONG).show();
            return;
        }
        // This index is valid because the spinner entries were built from formaPgtos in the same
        // order.
        FormaPgto formaPgto = formaPgtos.get(posFP);
        String vd_observacao = txtVd_observacao.getText().toString();
        Parcelamento parcelamento = null;
        // Only a term sale carries an installment plan; a cash sale stores null.
        if (rdgVendaTipo.getCheckedRadioButtonId() != rbVendaVista.getId()) {
            Integer posPAR = spnParcelamento.getSelectedItemPosition();
            parcelamento= parcelamentos.get(posPAR);
        }

        venda.setParcelamento(parcelamento);
        venda.setFormaPgto(formaPgto);
        venda.setVd_total(vd_total);
        // The sale date is stored as the current time in milliseconds since the epoch.
        venda.setVd_data(System.currentTimeMillis());
        venda.setVd_observacao(vd_observacao);

        // The sale row must be written first, because its generated id is what each item is saved
        // with below. The Long id is narrowed to int for the model.
        Long vd_id = vendaDAO.gravarVenda(venda);
        venda.setVd_id(vd_id.intValue());

        // Each item is stored with the sale id, then gets its own new id and the sale id written
        // back, so the object sent to the server carries both.
        for (int i = 0; i < venda.getVendaItem().size(); i++) {
            VendaItem vendaItem = venda.getVendaItem().get(i);
            Long vi_id = vendaItemDAO.gravarVendaItem(vendaItem, vd_id);
            venda.getVendaItem().get(i).setVi_id(vi_id.intValue());
            venda.getVendaItem().get(i).setVd_id(vd_id.intValue());
        }

        Util util = new Util(context);
        // The sale and its items are already stored locally here, so with no connection, or a
        // failed send, they stay on the device and the user is only told before leaving.
        if (util.verificaConexao()) {
            try {
                // The callback runs when VendaWS delivers its result. A non-null result replaces
                // venda and is written back with atualizaVenda, so the local row keeps what the
                // server returned; null shows an error before leaving.
                VendaWS vendaWS = new VendaWS(this, new VendaInterface() {
                    public void vendaInterface(Venda retornoVenda) {
                        if (retornoVenda != null) {
                            venda = retornoVenda;
                            vendaDAO.atualizaVenda(venda);
                            chamaProximaActivity();
                        } else {
                            new AlertDialog.Builder(context)
                                    .setMessage("Erro ao enviar/receber dados do servidor.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            chamaProximaActivity();
                                        }})
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                });
                vendaWS.execute(venda);
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Falha na transmissão da venda.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                chamaProximaActivity();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else {
            // These dialogs can't be dismissed with back or an outside tap, so OK is the only way
            // out and always leads to MainActivity.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Sem conexão para transmitir a venda.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            chamaProximaActivity();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Opens MainActivity and then finishes this task's stack below it, so back from MainActivity
     * does not return to the sale screens.
     */
    private void chamaProximaActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        limpaHistorico();
    }

    /**
     * Sums quantity times unit price for each item, rounding each product with RoundToBrasil
     * before adding. For example, 2 × 10.50 and 1 × 5.25 give 21.00 + 5.25 = 26.25; an empty item
     * list gives 0.0.
     */
    private Double calculaVdTotal(Venda venda) {
        Double vd_total = 0D;
        Util util = new Util();
        ArrayList<VendaItem> vendaItems;

        vendaItems = venda.getVendaItem();

        for (int i = 0; i < vendaItems.size(); i++) {
            vd_total += util.RoundToBrasil(vendaItems.get(i).getVi_qtde() * vendaItems.get(i).getVi_vl_unit());
        }
        return vd_total;
    }

    /**
     * Reloads payment forms for the checked type: "V" for cash and "P" otherwise, including when
     * no button is checked, since the id is then -1. It always hides the installment views. An
     * empty result leaves the spinner with no selection, which gravaVenda rejects.
     */
    private void criaFormaPgtoAdapter() {
        spnParcelamento.setVisibility(View.INVISIBLE);
        txtParcelamento.setVisibility(View.INVISIBLE);
        String tipo;

        if (rdgVendaTipo.getCheckedRadioButtonId() == rbVendaVista.getId()) {
            tipo = "V";
        } else {
            tipo = "P";
        }

        formaPgtoDAO = new FormaPgtoDAO(this);
        formaPgtos = formaPgtoDAO.listarFormaPgtos(tipo);
        arrayForma_Pgto = criaListaFormaPgto(formaPgtos);

        ArrayAdapter<String> adapter_forma_pgto = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, arrayForma_Pgto);
        adapter_forma_pgto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFormaPgto.setAdapter(adapter_forma_pgto);
    }

    /**
     * Loads every installment plan without filtering and shows the installment views; it is only
     * reached for term sales.
     */
    private void criaParcelamentoAdapter() {
        spnParcelamento.setVisibility(View.VISIBLE);
        txtParcelamento.setVisibility(View.VISIBLE);

        parcelamentoDAO = new ParcelamentoDAO(this);
        parcelamentos = parcelamentoDAO.listarParcelamento();
        arrayParcelamento = criaListaParcelamento(parcelamentos);

        ArrayAdapter<String> adapter_parcelamento = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, arrayParcelamento);
        adapter_parcelamento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnParcelamento.setAdapter(adapter_parcelamento);
    }

    /**
     * Names keep the list order, so spinner entry i is parcelamentos.get(i).
     */
    private String[] criaListaParcelamento(List<Parcelamento> parcelamentos) {
        String[] descricao = new String[parcelamentos.size()];

        for (int i = 0; i < parcelamentos.size(); i++) {
            descricao[i] = parcelamentos.get(i).getPar_nome();
        }

        return descricao;
    }

    /**
     * Same ordering rule as criaListaParcelamento, which gravaVenda relies on when it indexes
     * formaPgtos.
     */
    public String[] criaListaFormaPgto(List<FormaPgto> formaPgto) {
        String[] descricao = new String[formaPgto.size()];

        for (int i = 0; i < formaPgto.size(); i++) {
            descricao[i] = formaPgto.get(i).getFp_nome();
        }

        return descricao;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_venda_fechamento, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Saving needs confirmation; only the "Sim" button reaches gravaVenda, through
        // dialogClickListener.
        if (id == R.id.menu_venda_fechamento_save) {
            new AlertDialog.Builder(context).setMessage("Deseja realmente Finalizar a Venda ?")
                    .setPositiveButton("Sim", dialogClickListener)
                    .setNegativeButton("Não", dialogClickListener)
                    .setCancelable(false)
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the confirmation dialog; "Não" just closes it and leaves the screen unchanged.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    gravaVenda();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };
}
