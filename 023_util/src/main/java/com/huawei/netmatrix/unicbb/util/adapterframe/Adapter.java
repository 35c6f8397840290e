package com.huawei.netmatrix.unicbb.util.adapterframe;

/**
 * Adapter.
 * 
 */
public class Adapter {
    /**
     * Class of Service.
     */
    private String serviceClass;
    /**
     * Method of Service.
     */
    private String serviceMethod;
    /**
     * Class of Adapter.
     */
    private String adapterClass;
    /**
     * Method of Adapter.
     */
    private String adapterMethod;
    /**
     * getServiceClass.
     * @return serviceClass
     */
    public String getServiceClass() {
        // Matched against the fully qualified runtime class name of the intercepted target.
        return serviceClass;
    }
    /**
     * setServiceClass.
     * @param serviceClass serviceClass
     */
    public void setServiceClass(final String serviceClass) {
        this.serviceClass = serviceClass;
    }
    /**
     * getServiceMethod.
     * @return serviceMethod
     */
    public String getServiceMethod() {
        // Matched by method name only, so all overloads of this name are covered.
        return serviceMethod;
    }
    /**
     * setServiceMethod.
     * @param serviceMethod serviceMethod
     */
    public void setServiceMethod(final String serviceMethod) {
        this.serviceMethod = serviceMethod;
    }
    /**
     * getAdapterClass.
     * @return adapterClass
     */
    public String getAdapterClass() {
        // Fully qualified name, loaded with Class.forName and resolved as a Spring bean.
        return adapterClass;
    }
    /**
     * setAdapterClass.
     * @param adapterClass adapterClass
     */
    public void setAdapterClass(final String adapterClass) {
        this.adapterClass = adapterClass;
    }
    /**
     * getAdapterMethod.
     * @return adapterMethod
     */
    public String getAdapterMethod() {
        // Resolved by name on the adapter class or its superclasses. The first match wins.
        return adapterMethod;
    }
    /**
     * setAdapterMethod.
     * @param adapterMethod adapterMethod
     */
    public void setAdapterMethod(final String adapterMethod) {
        this.adapterMethod = adapterMethod;
    }
    
    /**
     * toString.
     * 
     * @return string
     */
    @Override
    public String toString() {
        // Null fields print as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("Adapter [serviceClass=");
        builder.append(serviceClass);
        builder.append(", serviceMethod=");
        builder.append(serviceMethod);
        builder.append(", adapterClass=");
        builder.append(adapterClass);
        builder.append(", adapterMethod=");
        builder.append(adapterMethod);
        builder.append("]");
        return builder.toString();
    }
}
