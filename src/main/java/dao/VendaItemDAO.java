/*
 * Stores the items of each sale in "venda_item", linked to their sale by vd_id. Reads and writes
 * share one writable database, opened on first use and released by fechar. VendaDAO calls
 * listarVendaItem once for each sale it reads.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import model.VendaItem;

public class VendaItemDAO {
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private Context context;

    public VendaItemDAO(Context context) {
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

    private VendaItem criarVendaItem(Cursor cursor) {

        // Arguments follow the VendaItem constructor order: sale id, product code, quantity, unit
        // price.
        VendaItem vendaItem = new VendaItem(
                cursor.getInt(cursor.getColumnIndex("vd_id")),
                cursor.getInt(cursor.getColumnIndex("pro_codigo")),
                cursor.getDouble(cursor.getColumnIndex("vi_qtde")),
                cursor.getDouble(cursor.getColumnIndex("vi_vl_unit"))
        );

        return vendaItem;
    }

    public ArrayList<VendaItem> listarVendaItem(Integer vd_id) {
        Cursor cursor = getDataBase().query("venda_item",
                DatabaseHelper.Venda_Itens.COLUNAS, "vd_id = ?", new String[]{vd_id.toString()},
                null, null, null);

        ArrayList<VendaItem> vendaItemList = new ArrayList<>();

        while (cursor.moveToNext()) {
            VendaItem vendaItem = criarVendaItem(cursor);
            // A row is added only when the vd_id read back equals the argument.
            if (vd_id.equals(vendaItem.getVd_id())) {
                vendaItemList.add(vendaItem);
            }
        }
        cursor.close();
        return vendaItemList;
    }

    /**
     * The sale id comes in as a Long and is narrowed with intValue, so 42L is stored as 42.
     * Returns the new row id, or -1 on failure.
     */
    public long gravarVendaItem(VendaItem vendaItem, Long idTable) {

        ContentValues valores = new ContentValues();

        valores.put("vd_id", idTable.intValue());
        valores.put("pro_codigo", vendaItem.getPro_codigo());
        valores.put("vi_qtde", vendaItem.getVi_qtde());
        valores.put("vi_vl_unit", vendaItem.getVi_vl_unit());

        return getDataBase().insert("venda_item", null, valores);
    }

    public boolean removeVenda() {

        // Deletes every item row of every sale.
        return getDataBase().delete("venda_item", null, null) > 0;
    }
}
