/*
 * Provides the shared Kafka connection settings for runtime-server commands: authentication type,
 * broker list, config file, and Kerberos keytab and principal. Concrete subclasses supply
 * getThis() and the command type.
 */
package com.lanrarix.connect.common.model.command;

/**
 * The bound on T is a raw KafkaCommandBuilder, and the class adds no build() of its own.
 */
public abstract class KafkaCommandBuilder<T extends KafkaCommandBuilder>
        extends RuntimeServerCommandInfoBuilder<T>
{
    public T withKafkaAuthType(String authType)
    {
        addParameter(CommandArgumentName.KAFKA_AUTHENTICATION_TYPE, authType);
        // Returning getThis() rather than this keeps the subclass type, so a chain such as
        // withKafkaBrokerList(...).withTopicNamePattern(...) compiles.
        return getThis();
    }

    public T withKafkaBrokerList(String brokerList)
    {
        addParameter(CommandArgumentName.KAFKA_BROKER_LIST, brokerList);
        return getThis();
    }

    public T withKafkaConfigFile(String configFile)
    {
        addParameter(CommandArgumentName.KAFKA_CONFIG_FILE, configFile);
        return getThis();
    }

    public T withKafkaKerberosKeytab(String keyTab)
    {
        addParameter(CommandArgumentName.KAFKA_KERBEROS_KEYTAB, keyTab);
        return getThis();
    }

    public T withKafkaKerberosPrincipal(String principal)
    {
        addParameter(CommandArgumentName.KAFKA_KERBEROS_PRINCIPAL, principal);
        return getThis();
    }
}
