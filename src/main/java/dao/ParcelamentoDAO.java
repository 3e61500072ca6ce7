/*
 * Reads and writes the parcelamento table through a connection that is opened lazily and cached,
 * mapping each cursor row to a Parcelamento with criarParcelamento. Its methods follow
 * FormaPgtoDAO: list every row, check whether a code exists, insert one row, and delete all rows.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Parcelamento;

public class ParcelamentoDAO {
    private DatabaseHelper databaseHelper;
    /**
     * Cached connection shared by all methods of this instance until fechar clears it.
     */
    private SQLiteDatabase database;

    public ParcelamentoDAO(Context context)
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
     * This mapper is public, unlike the row mappers in the other DAOs, so callers can map their
     * own cursors. Such a cursor must include all five Parcelamentos columns, because they are
     * found by name.
     */
    public Parcelamento criarParcelamento(Cursor cursor)
    {
        Parcelamento parcelamento = new Parcelamento(
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Parcelamentos.PAR_CODIGO)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Parcelamentos.PAR_NOME)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Parcelamentos.PAR_DIASINICIAL)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Parcelamentos.PAR_INTERVALO)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Parcelamentos.PAR_QTDE))
        );
        return parcelamento;
    }

    /**
     * Returns all rows, with no filter and no ORDER BY; an empty table gives an empty list.
     */
    public List<Parcelamento> listarParcelamento()
    {
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Parcelamentos.TABELA,
                DatabaseHelper.Parcelamentos.COLUNAS,
                null,//where
                null,// where args
                null,//group by
                null, //having
                null
        );

        List<Parcelamento> parcelamentos = new ArrayList<>();

        Parcelamento parcelamento;
        while (cursor.moveToNext())
        {
            parcelamento = criarParcelamento(cursor);
            parcelamentos.add(parcelamento);
        }
        cursor.close();
        return parcelamentos;
    }

    /**
     * Returns true when some row has this par_codigo; a null argument fails at toString.
     */
    public boolean verificaCadastro(Integer par_codigo){
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Parcelamentos.TABELA,
                DatabaseHelper.Parcelamentos.COLUNAS,
                DatabaseHelper.Parcelamentos.PAR_CODIGO +" = ?",//where
                new String[]{par_codigo.toString()},// where args
                null,//group by
                null, //having
                null
        );

        boolean cadastrado = cursor.moveToFirst();
        cursor.close();
        return cadastrado;
    }

    /**
     * par_codigo is a plain column, not a key, so the same code can be inserted twice unless
     * verificaCadastro is checked first. Returns true only when insert gives a positive row id.
     */
    public boolean gravarParcelamento(Parcelamento parcelamento)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Parcelamentos.PAR_CODIGO, parcelamento.getPar_codigo());
        values.put(DatabaseHelper.Parcelamentos.PAR_NOME, parcelamento.getPar_nome());
        values.put(DatabaseHelper.Parcelamentos.PAR_DIASINICIAL, parcelamento.getPar_diasinicial());
        values.put(DatabaseHelper.Parcelamentos.PAR_INTERVALO, parcelamento.getPar_intervalo());
        values.put(DatabaseHelper.Parcelamentos.PAR_QTDE, parcelamento.getPar_qtde());

        long codigo = getDataBase().insert(
                DatabaseHelper.Parcelamentos.TABELA,
                null,
                values
        );

        return codigo>0;
    }

    /**
     * Deletes all rows; returns false if none existed.
     */
    public boolean removeParcelamento()
    {
        return getDataBase().delete(
                DatabaseHelper.Parcelamentos.TABELA,
                null,
                null) > 0;
    }
}
