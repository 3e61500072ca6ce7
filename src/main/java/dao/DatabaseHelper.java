/*
 * Defines the on-device SQLite schema. The nested classes hold table and column names plus the
 * COLUNAS arrays that the DAOs pass as projections, and the helper itself creates and upgrades the
 * tables. Each DAO builds its own DatabaseHelper with the same name and VERSAO, so they all open
 * the same database. onCreate builds the base tables, two views and one default config row, then
 * runs onUpgrade from version 1. As a result, fresh installs and upgraded ones end up with the
 * same columns.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the
     * stored version as oldVersion.
     */
    private static final int VERSAO = 3;
    /**
     * Database name; every DAO opens this same database.
     */
    private static final String BANCO_DADOS = "master";

    public static class Produtos{
        public static final String TABELA = "produto";
        public static final String PRO_CODIGO = "pro_codigo";
        public static final String PRO_NOME = "pro_nome";
        public static final String PRO_PRECO = "pro_preco";
        public static final String PRO_QTDE = "pro_qtde";
        public static final String PRO_ATIVO = "pro_ativo";
        public static final String PRO_BARRAS = "pro_barras";
        /**
         * pro_ativo and pro_barras are not in the create table statement for produto; onUpgrade
         * adds them.
         */
        public static final String[] COLUNAS = {
                PRO_CODIGO,
                PRO_NOME,
                PRO_PRECO,
                PRO_QTDE,
                PRO_ATIVO,
                PRO_BARRAS
        };
    }
    public static class Clientes{
        public static final String TABELA = "cliente";
        public static final String CLI_ID = "cli_id";
        public static final String CLI_CODIGO = "cli_codigo";
        public static final String CLI_NOME = "cli_nome";
        public static final String CLI_CPF_CNPJ = "cli_cpf_cnpj";
        public static final String CLI_TELEFONE = "cli_telefone";
        public static final String CLI_ATIVO = "cli_ativo";
        /**
         * cli_ativo is listed here but added only by onUpgrade, so any query that uses this array
         * depends on that step having run.
         */
        public static final String[] COLUNAS = {
                CLI_ID,
                CLI_CODIGO,
                CLI_NOME,
                CLI_CPF_CNPJ,
                CLI_TELEFONE,
                CLI_ATIVO
        };
    }
    public static class Vendas{
        public static final String TABELA = "venda";
        public static final String VD_ID = "vd_id";
        public static final String VD_CODIGO = "vd_codigo";
        public static final String CLI_ID = "cli_id";
        public static final String PAR_CODIGO = "par_codigo";
        public static final String FP_CODIGO = "fp_codigo";
        public static final String USU_CODIGO = "usu_codigo";
        public static final String VD_DATA = "vd_data";
        public static final String VD_TOTAL = "vd_total";
        public static final String VD_OBSERVACAO = "vd_observacao";
        /**
         * vd_observacao comes from onUpgrade, and vd_data is filled in epoch milliseconds by the
         * column default in onCreate.
         */
        public static final String[] COLUNAS = {
                VD_ID,
                VD_CODIGO,
                CLI_ID,
                PAR_CODIGO,
                FP_CODIGO,
                USU_CODIGO,
                VD_DATA,
                VD_TOTAL,
                VD_OBSERVACAO
        };
    }
    public static class Venda_Itens{
        public static final String TABELA = "venda_item";
        public static final String VI_ID = "vi_id";
        public static final String VD_ID = "vd_id";
        public static final String PRO_CODIGO = "pro_codigo";
        public static final String VI_QTDE = "vi_qtde";
        public static final String VI_VL_UNIT = "vi_vl_unit";
        public static final String[] COLUNAS = {
                VI_ID,
                VD_ID,
                PRO_CODIGO,
                VI_QTDE,
                VI_VL_UNIT
        };
    }

    /**
     * Names for venda_lista_view, which pairs each sale with its client's name; CLI_NOME is the
     * only column that does not come from venda.
     */
    public static class Venda_Lista{
        public static final String TABELA = "venda_lista_view";
        public static final String CLI_NOME = "cli_nome";
        public static final String[] COLUNAS = {
                Vendas.VD_ID,
                Vendas.VD_CODIGO,
                Vendas.CLI_ID,
                Vendas.PAR_CODIGO,
                Vendas.FP_CODIGO,
                Vendas.USU_CODIGO,
                Vendas.VD_DATA,
                Vendas.VD_TOTAL,
                Vendas.VD_OBSERVACAO,
                CLI_NOME
        };
    }

    public static class FormaPgtos{
        public static final String TABELA = "forma_pgto";
        public static final String FP_CODIGO = "fp_codigo";
        public static final String FP_NOME = "fp_nome";
        public static final String FP_TIPO = "fp_tipo";
        public static final String FP_USO = "fp_uso";
        public static final String[] COLUNAS = {
                FP_CODIGO,
                FP_NOME,
                FP_TIPO,
                FP_USO
        };
    }

    public static class Parcelamentos{
        public static final String TABELA = "parcelamento";
        public static final String PAR_CODIGO = "par_codigo";
        public static final String PAR_NOME = "par_nome";
        public static final String PAR_DIASINICIAL = "par_diasinicial";
        public static final String PAR_INTERVALO = "par_intervalo";
        public static final String PAR_QTDE = "par_qtde";
        public static final String[] COLUNAS = {
            PAR_CODIGO,
            PAR_NOME,
            PAR_DIASINICIAL,
            PAR_INTERVALO,
            PAR_QTDE
        };
    }

    /**
     * cfg_leitor is added by onUpgrade and is read by ConfigDAO.criarConfig along with the other
     * four columns.
     */
    public static class Config{
        public static final String TABELA = "config";
        public static final String CFG_URLWS = "cfg_urlws";
        public static final String CFG_NAMESPACE = "cfg_namespace";
        public static final String USU_CODIGO = "usu_codigo";
        public static final String CFG_TIMEOUT = "cfg_timeout";
        public static final String CFG_LEITOR = "cfg_leitor";
        public static final String[] COLUNAS = {
                CFG_URLWS,
                CFG_NAMESPACE,
                USU_CODIGO,
                CFG_TIMEOUT,
                CFG_LEITOR
        };
    }

    /**
     * Nothing is opened here; SQLiteOpenHelper creates or upgrades the database only when a DAO
     * first asks for it.
     */
    public DatabaseHelper(Context context)
    {
        super(context, BANCO_DADOS /*nome*/, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // produto is created without pro_ativo and pro_barras, and onUpgrade adds both.
        db.execSQL("create table produto (pro_codigo integer,pro_nome text,pro_qtde real,pro_preco real)");
        db.execSQL("create table cliente(cli_id integer primary key autoincrement," +
                "cli_codigo integer," +
                "cli_nome text," +
                "cli_cpf_cnpj text," +
                "cli_telefone text)");
        // The vd_data default is epoch seconds times 1000, so a row inserted one second after the
        // epoch stores 1000, a value in milliseconds.
        db.execSQL("create table venda(vd_id integer primary key autoincrement" +
                ",vd_codigo integer" +
                ",cli_id integer" +
                ",par_codigo integer" +
                ",fp_codigo integer" +
                ",usu_codigo integer" +
                ",vd_data datetime default (strftime('%s', 'now') * 1000)" +
                ",vd_total real)");
        db.execSQL("create table venda_item(vi_id integer primary key autoincrement" +
                ",vd_id integer" +
                ",pro_codigo integer" +
                ",vi_qtde real" +
                ",vi_vl_unit real)");
        db.execSQL("create table forma_pgto(fp_codigo integer," +
                "fp_nome text," +
                "fp_tipo text," +
                "fp_uso text)");
        db.execSQL("create table parcelamento(par_codigo integer," +
                "par_nome text," +
                "par_diasinicial integer," +
                "par_intervalo integer," +
                "par_qtde integer)");
        db.execSQL("create table uf(uf_codigo integer, uf_sigla text, uf_nome text)");
        db.execSQL("create table municipio(mun_codigo integer, mun_nome text,uf_sigla text)");
        // config has no key. The insert below seeds the single default row that ConfigDAO reads
        // and updates, with user code 1 and timeout 10; cfg_leitor is added afterwards by
        // onUpgrade.
        db.execSQL("create table config(cfg_urlws text,cfg_namespace text,usu_codigo integer,cfg_timeout integer)");
        db.execSQL("insert into config values ('http://ws.example:8090/MobileService/','urn:servicos',1,10) ");

        // This is a comma join with a where condition, so a sale whose cli_id has no matching
        // cliente row does not appear in the view.
        db.execSQL("create view venda_lista_view as " +
                "select " +
                "venda.* ," +
                "cliente.cli_nome " +
                "from venda, cliente " +
                "where venda.cli_id = cliente.cli_id");

        // Gives one row for each distinct uf_sigla found in municipio, so it is empty until
        // municipio has rows.
        db.execSQL("create view uf_view as select " +
                "distinct(uf_sigla) uf_sigla " +
                "from municipio ");

        // applies the column additions of the later versions to the fresh schema
        onUpgrade(db, 1, VERSAO);
    }

    /**
     * Each block runs when oldVersion is below its threshold, so the steps stack: from 1 all three
     * blocks run, and from 2 the last two run. onCreate also calls this with oldVersion 1, so
     * every ALTER must succeed on a freshly created schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 2){
            db.execSQL("alter table venda ADD COLUMN vd_observacao text");
            db.execSQL("alter table cliente ADD COLUMN cli_ativo text");
            db.execSQL("alter table produto ADD COLUMN pro_ativo text");
        }

        if (oldVersion < 3){
            db.execSQL("alter table produto ADD COLUMN pro_barras text");
        }

        if (oldVersion < 7){
            db.execSQL("alter table config ADD COLUMN cfg_leitor text");
            // Fills cfg_leitor in every existing config row, since adding the column leaves it
            // null.
            db.execSQL("update config set cfg_leitor = 'http://192.168.0.1:5555/root/'");
        }

    }
}
