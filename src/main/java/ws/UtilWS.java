/*
 * Holds the SOAP connection settings the service tasks use: server URL, namespace, timeout in
 * seconds and in milliseconds, and operation name. The defaults are replaced by the tasks with
 * stored configuration values.
 */
package ws;

public class UtilWS {
    private String SERVIDOR_URL = "http://192.168.0.12:8099/MobileService";
    private String SERVIDOR_NAMESPACE = "urn:servicos";
    private Integer TIME_OUT_SEGUNDOS = 180;
    /**
     * This is computed once from the default of 180, giving 180000. Setting the seconds later does
     * not update it, so callers set both, as the tasks do with timeout*1000.
     */
    private Integer TIME_OUT_MILISEGUNDOS = TIME_OUT_SEGUNDOS*1000;
    /**
     * It has no default and stays null until setOPERACAO is called.
     */
    private String OPERACAO;

    public String getSERVIDOR_URL() {
        return SERVIDOR_URL;
    }

    public void setSERVIDOR_URL(String SERVIDOR_URL) {
        this.SERVIDOR_URL = SERVIDOR_URL;
    }

    public String getSERVIDOR_NAMESPACE() {
        return SERVIDOR_NAMESPACE;
    }

    public void setSERVIDOR_NAMESPACE(String SERVIDOR_NAMESPACE) {
        this.SERVIDOR_NAMESPACE = SERVIDOR_NAMESPACE;
    }

    public Integer getTIME_OUT_SEGUNDOS() {
        return TIME_OUT_SEGUNDOS;
    }

    public void setTIME_OUT_SEGUNDOS(Integer TIME_OUT_SEGUNDOS) {
        this.TIME_OUT_SEGUNDOS = TIME_OUT_SEGUNDOS;
    }

    public Integer getTIME_OUT_MILISEGUNDOS() {
        return TIME_OUT_MILISEGUNDOS;
    }

    public void setTIME_OUT_MILISEGUNDOS(Integer TIME_OUT_MILISEGUNDOS) {
        this.TIME_OUT_MILISEGUNDOS = TIME_OUT_MILISEGUNDOS;
    }

    public String getOPERACAO() {
        return OPERACAO;
    }

    public void setOPERACAO(String OPERACAO) {
        this.OPERACAO = OPERACAO;
    }
}
