/*
 * Reads and writes the forma_pgto table through a connection that is opened lazily and cached,
 * turning each cursor row into a FormaPgto through criarFormaPgto. Used together, verificaCadastro
 * and gravarFormaPgto let a caller skip codes that are already stored. removeFormaPgto empties the
 * table.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.FormaPgto;

public class FormaPgtoDAO {
    private DatabaseHelper databaseHelper;
    /**
     * Cached connection; it is null until first use and again after fechar.
     */
    private SQLiteDatabase database;

    public FormaPgtoDAO(Context context)
    {
        databaseHelper = new DatabaseHelper(context);
    }

    private SQLiteDatabase getDataBase()
    {
        if (database == null)
        {
            database = databaseHelper.getReadableDatabase();
        }
        return database;
    }

    public void fechar(){
        databaseHelper.close();
        database = null;
    }

    /**
     * Reads the four columns by name, so the cursor must come from a query that uses
     * FormaPgtos.COLUNAS.
     */
    private FormaPgto criarFormaPgto(Cursor cursor)
    {
        FormaPgto formaPgto = new FormaPgto(
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.FormaPgtos.FP_CODIGO)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.FormaPgtos.FP_NOME)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.FormaPgtos.FP_TIPO)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.FormaPgtos.FP_USO))
        );
        return formaPgto;
    }


    /**
     * Returns rows whose fp_uso equals the argument or is 'A', so 'A' rows are included whatever
     * the argument; for example, "V" yields the "V" rows plus the "A" rows. There is no ORDER BY,
     * so the order is whatever SQLite returns.
     */
    public List<FormaPgto> listarFormaPgtos(String fp_uso)
    {

        Cursor cursor = getDataBase().query(
                DatabaseHelper.FormaPgtos.TABELA,
                DatabaseHelper.FormaPgtos.COLUNAS,
                DatabaseHelper.FormaPgtos.FP_USO +" = ? OR "+DatabaseHelper.FormaPgtos.FP_USO+" = 'A'",//where
                new String[]{fp_uso},// where args
                null,//group by
                null, //having
                null
        );

        List<FormaPgto> formaPgtos = new ArrayList<>();

        FormaPgto formaPgto;
        while (cursor.moveToNext())
        {
            formaPgto = criarFormaPgto(cursor);
            formaPgtos.add(formaPgto);
        }
        cursor.close();
        return formaPgtos;
    }

    /**
     * Returns true when at least one row has this fp_codigo; a null code fails at toString.
     */
    public boolean verificaCadastro(Integer fp_codigo){
        Cursor cursor = getDataBase().query(
                DatabaseHelper.FormaPgtos.TABELA,
                DatabaseHelper.FormaPgtos.COLUNAS,
                DatabaseHelper.FormaPgtos.FP_CODIGO +" = ?",//where
                new String[]{fp_codigo.toString()},// where args
                null,//group by
                null, //having
                null
        );

        boolean cadastrado = cursor.moveToFirst();
        cursor.close();
        return cadastrado;
    }

    /**
     * fp_codigo is not a key in the table, so inserting an existing code adds a duplicate row
     * unless verificaCadastro is checked first. Returns true when insert gives a positive row id
     * and false on its -1 failure.
     */
    public boolean gravarFormaPgto(FormaPgto formaPgto)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.FormaPgtos.FP_CODIGO, formaPgto.getFp_codigo());
        values.put(DatabaseHelper.FormaPgtos.FP_NOME, formaPgto.getFp_nome());
        values.put(DatabaseHelper.FormaPgtos.FP_TIPO, formaPgto.getFp_tipo());
        values.put(DatabaseHelper.FormaPgtos.FP_USO, formaPgto.getFp_uso());

        long codigo = getDataBase().insert(
                DatabaseHelper.FormaPgtos.TABELA,
                null,
                values
        );

        return codigo>0;
    }

    /**
     * Deletes every row; returns false when the table was already empty.
     */
    public boolean removeFormaPgto()
    {
        return getDataBase().delete(
                DatabaseHelper.FormaPgtos.TABELA,
                null,
                null) > 0;
    }
}
