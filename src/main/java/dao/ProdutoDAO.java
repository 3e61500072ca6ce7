/*
 * Reads and writes rows of the "produto" table as Produto objects. Every method goes through
 * getDataBase, which opens a writable database on first use and keeps it until fechar closes the
 * helper. The "pro_ativo" flag holds "S" or "N": inativaProdutos sets every row to "N", while
 * gravarProduto and atualizaProduto write "S". A product written by either method after
 * inativaProdutos is therefore active again, and the rest stay inactive.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Produto;

public class ProdutoDAO {
    // Metodos para conexão
    private DatabaseHelper databaseHelper;
    /**
     * Cached handle: null until the first getDataBase call, and null again after fechar.
     */
    private SQLiteDatabase database;

    public ProdutoDAO(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Opens the database only when the field is null, so each later query reuses the same
     * connection.
     */
    private SQLiteDatabase getDataBase() {
        if (database == null) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public void fechar() {
        // Clearing the field after closing the helper makes the next getDataBase call reopen the
        // database instead of returning a closed handle.
        databaseHelper.close();
        database = null;
    }
    // fim metodos

    private Produto criarProduto(Cursor cursor) {

        // Each column read here must be in DatabaseHelper.Produtos.COLUNAS, because getColumnIndex
        // returns -1 for a column the cursor lacks. Values go to the Produto constructor in this
        // order: code, name, quantity, price, active flag, barcode.
        Produto produto = new Produto(
                cursor.getInt(cursor.getColumnIndex("pro_codigo")),
                cursor.getString(cursor.getColumnIndex("pro_nome")),
                cursor.getDouble(cursor.getColumnIndex("pro_qtde")),
                cursor.getDouble(cursor.getColumnIndex("pro_preco")),
                cursor.getString(cursor.getColumnIndex("pro_ativo")),
                cursor.getString(cursor.getColumnIndex("pro_barras"))
        );
        return produto;
    }

    public void inativaProdutos() {
        ContentValues valores = new ContentValues();
        valores.put("pro_ativo", "N");

        // A null where clause makes the update apply to every row of the table.
        getDataBase().update("produto", valores, null, null);

    }

    /**
     * Returns an empty Produto, not null, when no row has the code, so callers must check its
     * fields to tell a miss. A null code throws NullPointerException at toString.
     */
    public Produto listarProduto(Integer pro_codigo) {

        Cursor cursor = getDataBase().query("produto",
                DatabaseHelper.Produtos.COLUNAS, "pro_codigo = ? ", new String[]{pro_codigo.toString()},
                null, null, "pro_nome");

        Produto produto = new Produto();

        if (cursor.moveToFirst()) {
            produto = criarProduto(cursor);
        }
        cursor.close();

        return produto;
    }

    /**
     * Same lookup by barcode. If several rows share a barcode, the one first by name is returned.
     */
    public Produto listarProduto(String pro_barras) {

        Cursor cursor = getDataBase().query("produto",
                DatabaseHelper.Produtos.COLUNAS, "pro_barras = ? ", new String[]{pro_barras},
                null, null, "pro_nome");

        Produto produto = new Produto();

        if (cursor.moveToFirst()) {
            produto = criarProduto(cursor);
        }
        cursor.close();

        return produto;
    }

    /**
     * Prefix match on the name among active products only. For example, filter = "Caf" binds
     * "Caf%". Any % or _ inside filter still acts as a wildcard, and a null filter becomes "null%".
     */
    public List<Produto> listarProdutoAtivo(String filter) {

        // busca pelo inicio do nome
        String query = filter + "%";
        Cursor cursor = getDataBase().query("produto",
                DatabaseHelper.Produtos.COLUNAS, "pro_nome like ? and pro_ativo = ?", new String[]{query, "S"},
                null, null, "pro_nome");

        List<Produto> produtoList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Produto model = criarProduto(cursor);
            produtoList.add(model);
        }
        cursor.close();
        return produtoList;
    }

    /**
     * Same as the filtered version but with no name condition: every product with "S", sorted by
     * name.
     */
    public List<Produto> listarProdutoAtivo() {

        Cursor cursor = getDataBase().query("produto",
                DatabaseHelper.Produtos.COLUNAS, "pro_ativo = ?", new String[]{"S"},
                null, null, "pro_nome");

        List<Produto> produtoList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Produto model = criarProduto(cursor);
            produtoList.add(model);
        }
        cursor.close();
        return produtoList;
    }

    /**
     * Matches by code and always writes "S" to the active flag. If no row has the code, nothing
     * changes and no error is returned, because the update count is ignored.
     */
    public void atualizaProduto(Produto produto) {

        ContentValues valores = new ContentValues();
        valores.put("pro_nome", produto.getPro_nome());
        valores.put("pro_qtde", produto.getPro_qtde());
        valores.put("pro_preco", produto.getPro_preco());
        valores.put("pro_ativo", "S");
        valores.put("pro_barras", produto.getPro_barras());

        getDataBase().update("produto", valores, "pro_codigo = ?",
                new String[]{produto.getPro_codigo().toString()});
    }

    public boolean verificaCadastro(Integer pro_codigo) {
        // SQLite column names ignore case, so "PRO_CODIGO" matches the pro_codigo column.
        Cursor cursor = getDataBase().query("produto",
                DatabaseHelper.Produtos.COLUNAS, "PRO_CODIGO = ?", new String[]{pro_codigo.toString()},
                null, null, null);
        boolean existe = cursor.getCount() > 0;
        cursor.close();
        return existe;
    }

    /**
     * The caller supplies the code. insert returns -1 on failure, so false means the row was not
     * written.
     */
    public boolean gravarProduto(Produto produto) {

        ContentValues valores = new ContentValues();
        valores.put("pro_codigo", produto.getPro_codigo());
        valores.put("pro_nome", produto.getPro_nome());
        valores.put("pro_qtde", produto.getPro_qtde());
        valores.put("pro_preco", produto.getPro_preco());
        valores.put("pro_barras", produto.getPro_barras());
        valores.put("pro_ativo", "S");

        return getDataBase().insert("produto", null, valores) > 0;

    }

    public boolean removeProduto() {
        // A null where clause deletes every product. The result is true only when delete reports
        // more than zero rows.
        return getDataBase().delete("produto", null, null) > 0;
    }

}
