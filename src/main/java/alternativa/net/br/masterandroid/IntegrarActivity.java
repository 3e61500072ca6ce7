/*
 * Pulls products, clients, payment forms and installment plans from web services into the local
 * database, sends each locally pending sale, and then shows one summary dialog. onCreate checks
 * the connection and builds one web-service task with a callback for each download. It starts
 * those tasks on the thread pool, along with one VendaWS task per pending sale. Each download
 * callback hands its list to a matching grava method, which stores the list and sets that area's
 * flag. The sale callbacks count down qtdeVendas and then set the sale flag. Every path ends in
 * verificaFimSincronizacao, which shows a dialog whose OK button leads to MainActivity.
 */
package alternativa.net.br.masterandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import dao.ClienteDAO;
import dao.FormaPgtoDAO;
import dao.ParcelamentoDAO;
import dao.ProdutoDAO;
import dao.VendaDAO;

import interfaces.ClienteInterface;
import interfaces.FormaPgtoInterface;
import interfaces.ParcelamentoInterface;
import interfaces.ProdutoInterface;
import interfaces.VendaInterface;

import java.util.List;

import model.Cliente;
import model.FormaPgto;
import model.Parcelamento;
import model.Produto;
import model.Venda;

import util.Util;

import ws.ClienteWS;
import ws.FormaPgtoWS;
import ws.ParcelamentoWS;
import ws.ProdutoWS;
import ws.VendaWS;

public class IntegrarActivity extends ActionBarActivity {

    /**
     * The first four DAO fields are assigned inside the download callbacks, but the grava methods
     * build their own DAO. vendaDAO is set in onCreate and is shared by the sale listing and every
     * sale callback.
     */
    ClienteDAO clienteDAO;
    ProdutoDAO produtoDAO;
    FormaPgtoDAO formaPgtoDAO;
    ParcelamentoDAO parcelamentoDAO;
    VendaDAO vendaDAO;

    /**
     * Each list keeps the last reply handed to its download callback.
     */
    List<Cliente>clienteList;
    List<Produto>produtoList;
    List<FormaPgto>formaPgtoList;
    List<Parcelamento>parcelamentoList;

    /**
     * Holds the sale most recently returned by a VendaWS callback, just before atualizaVenda
     * writes it back.
     */
    Venda venda;

    /**
     * Progress flags, one per area: 0 means no answer yet, 1 means done and -1 means failed.
     * onCreate resets all five to 0, and only verificaFimSincronizacao reads them.
     */
    private Integer sincProduto;
    private Integer sincCliente;
    private Integer sincFormaPgto;
    private Integer sincParcelamento;
    private Integer sincVenda;
    /**
     * Stays null when there are no pending sales; only the sale callbacks read it, and with no
     * pending sales none are created.
     */
    private Integer qtdeVendas;

    /**
     * The activity itself, kept so the anonymous listeners can build dialogs and intents.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrar);

        context = this;
        sincProduto = 0;
        sincCliente = 0;
        sincFormaPgto = 0;
        sincParcelamento = 0;
        sincVenda = 0;

        Util util = new Util(this);
        // Without a connection no task is built or started, and the user only gets the dialog that
        // leads back to MainActivity.
        Boolean conexao = util.verificaConexao();
        if (conexao) {
            try {
                // Building the tasks sends nothing; no request goes out until executeOnExecutor is
                // called further down.
                ProdutoWS produtoWS = new ProdutoWS(this,new ProdutoInterface() {
                    @Override
                    public void produtoInterface(List<Produto> retornoProdutoLista) {
                        // A null list makes gravaProdutos set the product flag to -1 instead of
                        // storing anything.
                        produtoDAO = new ProdutoDAO(IntegrarActivity.this);
                        produtoList = retornoProdutoLista;
                        gravaProdutos(produtoList);
                    }
                });

                ClienteWS clienteWS = new ClienteWS(this, new ClienteInterface() {
                    @Override
                    public void clienteInterface(List<Cliente> retornoClienteLista) {
                        clienteDAO = new ClienteDAO(IntegrarActivity.this);
                        clienteList = retornoClienteLista;
                        gravaClientes(clienteList);
                    }
                });

                FormaPgtoWS formaPgtoWS = new FormaPgtoWS(this, new FormaPgtoInterface() {
                    @Override
                    public void formaPgtoInterface(List<FormaPgto> retornoFormaPgtoLista) {
                        formaPgtoDAO = new FormaPgtoDAO(IntegrarActivity.this);
                        formaPgtoList = retornoFormaPgtoLista;
                        gravarFormaPgto(formaPgtoList);
                    }
                });

                ParcelamentoWS parcelamentoWS = new ParcelamentoWS(this, new ParcelamentoInterface() {
                    @Override
                    public void parcelamentoInterface(List<Parcelamento> retornoParcelamento) {
                        parcelamentoDAO = new ParcelamentoDAO(IntegrarActivity.this);
                        parcelamentoList = retornoParcelamento;
                        gravarParcelamento(parcelamentoList);
                    }
                });

                // The thread-pool executor lets these tasks run at the same time rather than one
                // after another. Replies can therefore arrive in any order, which is why each
                // callback calls the end check instead of relying on a fixed last reply.
                produtoWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                vendaDAO = new VendaDAO(this);
                List<Venda> vendaList = vendaDAO.listarVendaNaoIntegrada();
                // With no pending sales, no sale callback will ever set sincVenda. Setting it here
                // lets the closing checks, which need every flag non-zero, still fire.
                if (vendaList.size() == 0) { sincVenda = 1; }
                for (int t = 0; t < vendaList.size(); t++) {
                    Venda vendaAux = vendaList.get(t);
                    // Holds the number of pending sales, and each sale callback counts it down.
                    // With 3 pending sales, the third reply brings it to 0, marks sales as done,
                    // or as failed while any of them is still without a code, and checks for the
                    // end.
                    qtdeVendas = vendaList.size();
                    VendaWS vendaWS = new VendaWS(this, new VendaInterface() {
                        @Override
                        public void vendaInterface(Venda retornoVenda) {
                            // A failed send hands null and leaves its sale without a code.
                            if (retornoVenda != null) {
                                venda = retornoVenda;
                                // The sale is written back before the countdown, so the re-listing
                                // after the last reply sees its new state.
                                vendaDAO.atualizaVenda(venda);
                            }
                            qtdeVendas = qtdeVendas-1;
                            if (qtdeVendas == 0) {
                                sincVenda = vendaDAO.listarVendaNaoIntegrada().isEmpty() ? 1 : -1;
                                verificaFimSincronizacao();
                            }
                        }
                    });
                    // Each pending sale is passed as the execute parameter to its own task, so all
                    // sales are sent in parallel.
                    vendaWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,vendaAux);
                }

                // These start after the sales are dispatched, yet their callbacks may still fire
                // before any sale reply because all the tasks share the pool.
                clienteWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                formaPgtoWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                parcelamentoWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            catch(Exception e)
            {
                // Any exception while building or starting the tasks, or while listing sales,
                // lands here. The dialog cannot be cancelled and its OK button opens MainActivity.
                e.printStackTrace();
                new AlertDialog.Builder(context)
                        .setMessage("Falha na comunicação com o WebService")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent); }
                        }).setCancelable(false).show();
            }
        } else
        {
            new AlertDialog.Builder(context)
                    .setMessage("Sem conexão para realizar a sincronização")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * Stores only plans whose code is not yet in the database and leaves already stored plans
     * unchanged. A null list sets the flag to -1 and an empty list still sets it to 1; either way
     * the end check runs afterwards.
     */
    private void gravarParcelamento(List<Parcelamento> lista) {
        if(lista != null)
        {
            sincParcelamento = 1;
            ParcelamentoDAO dao = new ParcelamentoDAO(this);
            for (int i = 0; i < lista.size(); i++) {
                Parcelamento parcelamento = lista.get(i);

                if (!dao.verificaCadastro(parcelamento.getPar_codigo())) {
                    dao.gravarParcelamento(parcelamento);
                }
            }
        }
        else {
            sincParcelamento = -1;
        }
        verificaFimSincronizacao();
    }

    /**
     * inativaClientes runs once before the loop, so every per-client call below comes after it.
     * For each client in the reply, a new code goes to gravarCliente and a known code goes to
     * ativaCliente, so only clients present in the reply get that step. For example, with stored
     * codes 10 and 11 and a reply of 10, 11 and 12, codes 10 and 11 go to ativaCliente and 12 goes
     * to gravarCliente. An empty reply runs only inativaClientes.
     */
    private void gravaClientes(List<Cliente> lista) {
        if(lista != null)
        {
            sincCliente = 1;
            ClienteDAO dao = new ClienteDAO(this);
            dao.inativaClientes();
            for (int i = 0; i < lista.size(); i++) {
                Cliente cliente = lista.get(i);

                if (!dao.verificaClienteCadastrado(cliente.getCli_codigo())) {
                    dao.gravarCliente(cliente);
                }
                else {
                    dao.ativaCliente(cliente.getCli_codigo());
                }
            }
        }
        else {
            sincCliente = -1;
        }
        verificaFimSincronizacao();
    }

    /**
     * Follows the same order as clients, but a product whose code is already stored is rewritten
     * with the received data through atualizaProduto.
     */
    private void gravaProdutos(List<Produto> lista) {
        if(lista != null)
        {
            sincProduto = 1;
            ProdutoDAO dao = new ProdutoDAO(this);
            dao.inativaProdutos();
            for (int i = 0; i < lista.size(); i++) {
                Produto produto = lista.get(i);

                if (!dao.verificaCadastro(produto.getPro_codigo())) {
                    dao.gravarProduto(produto);
                }
                else
                {
                    dao.atualizaProduto(produto);
                }
            }
        } else
        {
            sincProduto = -1;
        }
        verificaFimSincronizacao();
    }

    /**
     * Inserts only payment forms with a new code; a form already stored keeps its local data, as
     * with installment plans.
     */
    private void gravarFormaPgto(List<FormaPgto> lista) {
        if(lista != null)
        {
            sincFormaPgto = 1;
            FormaPgtoDAO dao = new FormaPgtoDAO(this);
            for (int i = 0; i < lista.size(); i++) {
                FormaPgto formaPgto = lista.get(i);

                if (!dao.verificaCadastro(formaPgto.getFp_codigo())) {
                    dao.gravarFormaPgto(formaPgto);
                }
            }
        } else
        {
            sincFormaPgto = -1;
        }

        verificaFimSincronizacao();
    }

    /**
     * Success needs all four download flags and the sale flag at 1.
     */
    private void verificaFimSincronizacao() {
        // The problem dialog appears only when no flag is still 0 and at least one is -1. Any
        // other mix, such as products at 1 with the rest at 0, shows nothing, so calls made after
        // early replies stay silent until the last answer arrives. For example, clients at -1 and
        // all others at 1 give the problem dialog listing only Clientes.
        if( (sincCliente == 1) &&
            (sincVenda == 1) &&
            (sincParcelamento == 1) &&
            (sincFormaPgto == 1) &&
            (sincProduto == 1))
        {
            String mensagem = "Sincronização realizada com sucesso";
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(mensagem)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
        } else
        if( (sincCliente != 0) &&
            (sincVenda != 0) &&
            (sincParcelamento != 0) &&
            (sincFormaPgto != 0) &&
            (sincProduto != 0) &&
            ((sincCliente == -1) ||
             (sincVenda == -1) ||
             (sincParcelamento == -1) ||
             (sincFormaPgto == -1) ||
             (sincProduto == -1))
        )
        {
            // Each failed area adds its own line in a fixed order: clients, sales, installment
            // plans, payment forms, products.
            String mensagem = "Sincronização encontrou problemas ao sincronizar:";

            if(sincCliente == -1)
            {
                mensagem = mensagem + "\nClientes";
            }

            if(sincVenda == -1)
            {
                mensagem = mensagem + "\nVendas";
            }

            if(sincParcelamento == -1)
            {
                mensagem = mensagem + "\nParcelamentos";
            }

            if(sincFormaPgto == -1)
            {
                mensagem = mensagem + "\nFormas de Pagamento";
            }

            if(sincProduto == -1)
            {
                mensagem = mensagem + "\nProdutos";
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(mensagem)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
        }
    }

    private void deletaClientes() {
        ClienteDAO dao = new ClienteDAO(this);
        dao.removeCliente();
    }

    private void deletaProdutos() {
        ProdutoDAO dao = new ProdutoDAO(this);
        dao.removeProduto();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_integrar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
