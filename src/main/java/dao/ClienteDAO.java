/*
 * Reads and writes rows of the cliente table through one SQLite connection that is opened lazily
 * and cached in a field. Every query passes the column list from DatabaseHelper.Clientes, turns
 * each cursor row into a Cliente through criarCliente, and closes the cursor before returning. The
 * cli_ativo flag holds "S" or "N". gravarCliente always writes "S", inativaClientes sets every row
 * to "N", and ativaCliente sets one code back to "S". Calling inativaClientes first and then
 * ativaCliente for each code to keep leaves only those codes active. After fechar, the next call
 * reopens the database.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Cliente;

public class ClienteDAO {
    private DatabaseHelper databaseHelper;
    /**
     * Cached connection; it is null until the first getDataBase call and becomes null again after
     * fechar.
     */
    private SQLiteDatabase database;

    public ClienteDAO(Context context)
    {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Opens a writable database on first use and returns that same object afterwards, so all
     * methods of one instance share it.
     */
    private SQLiteDatabase getDataBase()
    {
        if (database == null)
        {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes the helper's database and clears the cache, so a later query reopens it instead of
     * using the closed object.
     */
    public void fechar(){
        databaseHelper.close();
        database = null;
    }

    /**
     * Looks up each column by name, so the cursor must contain all six Clientes columns; the
     * queries below pass COLUNAS for that. It reads the current row only and does not move the
     * cursor.
     */
    private Cliente criarCliente(Cursor cursor)
    {
        Cliente cliente = new Cliente(
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_ID)),
                cursor.getInt(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_CODIGO)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_NOME)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_CPF_CNPJ)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_TELEFONE)),
                cursor.getString(cursor.getColumnIndex(DatabaseHelper.Clientes.CLI_ATIVO))
        );
        return cliente;
    }

    /**
     * Returns every client, active or not, sorted by cli_nome; an empty table gives an empty list.
     */
    public List<Cliente> listarCliente()
    {
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Clientes.TABELA,
                DatabaseHelper.Clientes.COLUNAS,
                null,//where
                null,// where args
                null,//group by
                null, //having
                DatabaseHelper.Clientes.CLI_NOME
        );

        List<Cliente> clientes = new ArrayList<>();

        Cliente cliente;
        while (cursor.moveToNext())
        {
            cliente = criarCliente(cursor);
            clientes.add(cliente);
        }
        cursor.close();
        return clientes;
    }

    /**
     * Like listarCliente, but only rows whose cli_ativo is exactly "S"; rows with "N" or a null
     * flag are left out.
     */
    public List<Cliente> listarClienteAtivos()
    {
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Clientes.TABELA,
                DatabaseHelper.Clientes.COLUNAS,
                DatabaseHelper.Clientes.CLI_ATIVO +" = ?",//where
                new String[]{"S"},// where args
                null,//group by
                null, //having
                DatabaseHelper.Clientes.CLI_NOME
        );

        List<Cliente> clientes = new ArrayList<>();

        Cliente cliente;
        while (cursor.moveToNext())
        {
            cliente = criarCliente(cursor);
            clientes.add(cliente);
        }
        cursor.close();
        return clientes;
    }

    /**
     * Looks up by the autoincrement cli_id, not by cli_codigo. When no row matches, it returns a
     * Cliente from the empty constructor rather than null, so a null test cannot detect a miss; a
     * null argument fails at toString.
     */
    public Cliente listarCliente(Integer cli_id)
    {
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Clientes.TABELA,
                DatabaseHelper.Clientes.COLUNAS,
                DatabaseHelper.Clientes.CLI_ID +" = ?",//where
                new String[]{cli_id.toString()},// where args
                null,//group by
                null, //having
                DatabaseHelper.Clientes.CLI_NOME
        );

        Cliente cliente = new Cliente();

        if (cursor.moveToFirst())
        {
            cliente = criarCliente(cursor);
        }
        cursor.close();
        return cliente;
    }

    public ArrayList<Cliente> listarClienteAtivos(String filter)
    {
        // Prefix match: a filter of "Jo" becomes "Jo%" and matches names that start with Jo. A %
        // or _ inside the filter also acts as a wildcard, and a null filter becomes the text
        // "null%".
        String query = filter+"%";
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Clientes.TABELA,
                DatabaseHelper.Clientes.COLUNAS,
                DatabaseHelper.Clientes.CLI_NOME +" like ? AND "+ DatabaseHelper.Clientes.CLI_ATIVO+" = ?",//where
                new String[]{query,"S"},// where args
                null,//group by
                null, //having
                DatabaseHelper.Clientes.CLI_NOME
        );

        ArrayList<Cliente> clientes = new ArrayList<>();

        Cliente cliente;
        while (cursor.moveToNext())
        {
            cliente = criarCliente(cursor);
            clientes.add(cliente);
        }
        cursor.close();
        return clientes;
    }

    /**
     * Checks by cli_codigo and returns true when at least one row has that code, so it can keep
     * gravarCliente from inserting the same code twice.
     */
    public boolean verificaClienteCadastrado(Integer cli_codigo){
        Cursor cursor = getDataBase().query(
                DatabaseHelper.Clientes.TABELA,
                DatabaseHelper.Clientes.COLUNAS,
                DatabaseHelper.Clientes.CLI_CODIGO +" = ?",//where
                new String[]{cli_codigo.toString()},// where args
                null,//group by
                null, //having
                DatabaseHelper.Clientes.CLI_NOME
        );

        boolean cadastrado = cursor.moveToFirst();
        cursor.close();
        return cadastrado;
    }

    /**
     * There is no where clause, so every row is set to "N".
     */
    public void inativaClientes()
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Clientes.CLI_ATIVO, "N");

        getDataBase().update(
                DatabaseHelper.Clientes.TABELA,
                values,
                null,
                null);
    }

    /**
     * Updates every row with this cli_codigo; nothing changes if no row has it.
     */
    public void ativaCliente(Integer cli_codigo)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Clientes.CLI_ATIVO, "S");

        getDataBase().update(
                DatabaseHelper.Clientes.TABELA,
                values,
                DatabaseHelper.Clientes.CLI_CODIGO +" = ?",
                new String[]{cli_codigo.toString()});
    }

    /**
     * cli_id is left out so SQLite assigns it, and the row always starts active. insert returns
     * the new row id, or -1 on failure, so codigo>0 is true only on success.
     */
    public boolean gravarCliente(Cliente cliente)
    {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Clientes.CLI_CODIGO, cliente.getCli_codigo());
        values.put(DatabaseHelper.Clientes.CLI_NOME, cliente.getCli_nome());
        values.put(DatabaseHelper.Clientes.CLI_CPF_CNPJ, cliente.getCli_cpf_cnpj());
        values.put(DatabaseHelper.Clientes.CLI_TELEFONE, cliente.getCli_telefone());
        values.put(DatabaseHelper.Clientes.CLI_ATIVO, "S");
        long codigo = getDataBase().insert(
                DatabaseHelper.Clientes.TABELA,
                null,
                values
        );

        return codigo>0;
    }

    /**
     * Deletes all clients; returns true when at least one row was removed and false for a table
     * that was already empty.
     */
    public boolean removeCliente()
    {
        return getDataBase().delete(
                DatabaseHelper.Clientes.TABELA,
                null,
                null) > 0;
    }
}
