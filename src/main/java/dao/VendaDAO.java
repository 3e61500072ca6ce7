/*
 * Stores sales in the "venda" table and rebuilds them as complete Venda objects. Each read goes
 * through criarVenda, which opens a ClienteDAO and a VendaItemDAO for the client and item list of
 * every row. A sale counts as not integrated while "vd_codigo" is null. atualizaVenda writes that
 * code, and removeIntegracao sets it back to null so listarVendaNaoIntegrada returns the sale
 * again. The database opens lazily and is cached until fechar.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Cliente;
import model.FormaPgto;
import model.Parcelamento;
import model.Venda;
import model.VendaItem;

public class VendaDAO {

    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    /**
     * Kept so criarVenda can build the ClienteDAO and VendaItemDAO it needs.
     */
    private Context context;

    public VendaDAO(Context context) {
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
    }

    private SQLiteDatabase getDataBase() {
        if (database == null) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public void fechar() {
        databaseHelper.close();
        database = null;
    }

    /**
     * Each row triggers one client query and one item query through new DAO instances, each closed
     * once read.
     * Parcelamento and FormaPgto carry only their codes. A sale saved without a parcelamento reads
     * back as Parcelamento(0), not null.
     */
    private Venda criarVenda(Cursor cursor) {

        // cli_id and vd_id are read first because they drive the two lookups through other DAOs,
        // which run while this cursor stays open.
        Integer cli_id = cursor.getInt(cursor.getColumnIndex("cli_id"));
        Integer vd_id = cursor.getInt(cursor.getColumnIndex("vd_id"));

        ClienteDAO clienteDAO = new ClienteDAO(context);
        Cliente cliente = clienteDAO.listarCliente(cli_id);
        clienteDAO.fechar();

        VendaItemDAO vendaItemDAO = new VendaItemDAO(context);
        ArrayList<VendaItem> vendaItemList = vendaItemDAO.listarVendaItem(vd_id);
        vendaItemDAO.fechar();

        Integer par_codigo = cursor.getInt(cursor.getColumnIndex("par_codigo"));
        Parcelamento parcelamento = new Parcelamento(par_codigo);

        Integer fp_codigo = cursor.getInt(cursor.getColumnIndex("fp_codigo"));
        FormaPgto formaPgto = new FormaPgto(fp_codigo);
        Venda venda = new Venda(
                cursor.getInt(cursor.getColumnIndex("vd_id")),
                cursor.getInt(cursor.getColumnIndex("vd_codigo")),
                vendaItemList,
                cliente,
                parcelamento,
                formaPgto,
                cursor.getInt(cursor.getColumnIndex("usu_codigo")),
                cursor.getLong(cursor.getColumnIndex("vd_data")),
                cursor.getDouble(cursor.getColumnIndex("vd_total")),
                cursor.getString(cursor.getColumnIndex("vd_observacao"))
        );

        // Sets the item list again after the constructor has already received it.
        venda.setVendaItem(vendaItemList);

        return venda;
    }

    /**
     * Loads every sale with no filter and no ordering, one client query and one item query per
     * row.
     */
    public List<Venda> listarVenda() {
        Cursor cursor = getDataBase().query("venda",
                DatabaseHelper.Vendas.COLUNAS, null, null,
                null, null, null);
        List<Venda> vendaList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Venda model = criarVenda(cursor);
            vendaList.add(model);
        }
        cursor.close();
        return vendaList;
    }

    /**
     * Returns null when no row has the id. If several rows matched, the loop would keep the last
     * one.
     */
    public Venda listarVenda(Integer vd_id) {
        Cursor cursor = getDataBase().query("venda",
                DatabaseHelper.Vendas.COLUNAS, "VD_ID = ?", new String[]{vd_id.toString()},
                null, null, null);
        Venda venda = null;

        while (cursor.moveToNext()) {
            venda = criarVenda(cursor);
        }
        cursor.close();
        return venda;
    }

    // vendas ainda sem codigo de integracao
    public List<Venda> listarVendaNaoIntegrada() {
        Cursor cursor = getDataBase().query("venda",
                DatabaseHelper.Vendas.COLUNAS, "vd_codigo is null", null,
                null, null, null);
        List<Venda> vendaList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Venda model = criarVenda(cursor);
            vendaList.add(model);
        }
        cursor.close();
        return vendaList;
    }

    /**
     * getCliente and getFormaPgto must not be null, or this throws before inserting. A null
     * parcelamento is stored as code 0. Returns the row id from insert, or -1 if the insert
     * failed.
     */
    public long gravarVenda(Venda venda) {

        ContentValues valores = new ContentValues();
        valores.put("vd_id", venda.getVd_id());
        valores.put("vd_codigo", venda.getVd_codigo());
        valores.put("cli_id", venda.getCliente().getCli_id());
        if (venda.getParcelamento() == null) {
            valores.put("par_codigo", 0);
        } else {
            valores.put("par_codigo", venda.getParcelamento().getPar_codigo());
        }
        valores.put("fp_codigo", venda.getFormaPgto().getFp_codigo());
        valores.put("usu_codigo", venda.getUsu_codigo());
        valores.put("vd_data", venda.getVd_data());
        valores.put("vd_total", venda.getVd_total());
        valores.put("vd_observacao", venda.getVd_observacao());

        return getDataBase().insert("venda", null, valores);
    }

    /**
     * Writes only vd_codigo, leaving all other columns of the sale unchanged.
     */
    public void atualizaVenda(Venda venda) {

        ContentValues valores = new ContentValues();
        valores.put("vd_codigo", venda.getVd_codigo());

        getDataBase().update("venda", valores, "vd_id = ?",
                new String[]{venda.getVd_id().toString()});
    }

    public void removeIntegracao(Integer vd_id) {

        ContentValues valores = new ContentValues();
        valores.putNull("vd_codigo");

        // Writing null puts the sale back in the set returned by listarVendaNaoIntegrada.
        getDataBase().update("venda", valores, "vd_id = ?",
                new String[]{vd_id.toString()});
    }

    public boolean removeVenda() {

        // Deletes every sale, not the items in venda_item.
        return getDataBase().delete("venda", null, null) > 0;
    }

}
