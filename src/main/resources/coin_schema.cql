-- Keyspace and tables of the coin storage library, as CoinStatements and the tables/ classes name them.
-- cassandra/start.sh applies this file statement by statement (split on the semicolon).

CREATE KEYSPACE IF NOT EXISTS coin
    WITH replication = {'class': 'SimpleStrategy', 'replication_factor': 1};

CREATE TABLE IF NOT EXISTS coin.coin_transaction_summary (
    userid bigint,
    logid timeuuid,
    transactionwith bigint,
    transactiondate bigint,
    direction int,
    amount int,
    transactiontype int,
    pageid bigint,
    channelid uuid,
    PRIMARY KEY (userid, logid)
);

CREATE TABLE IF NOT EXISTS coin.coin_gift_summary (
    userid bigint,
    logid timeuuid,
    transactionwith bigint,
    transactiondate bigint,
    direction int,
    amount int,
    transactiontype int,
    pageid bigint,
    channelid uuid,
    PRIMARY KEY (userid, logid)
);

CREATE TABLE IF NOT EXISTS coin.coin_gold_transaction_summary (
    userid bigint,
    logid timeuuid,
    transactionwith bigint,
    transactiondate bigint,
    direction int,
    amount float,
    transactiontype int,
    pageid bigint,
    channelid uuid,
    PRIMARY KEY (userid, logid)
);

CREATE TABLE IF NOT EXISTS coin.coin_gold_gift_summary (
    userid bigint,
    logid timeuuid,
    transactionwith bigint,
    transactiondate bigint,
    direction int,
    amount float,
    transactiontype int,
    pageid bigint,
    channelid uuid,
    PRIMARY KEY (userid, logid)
);

CREATE TABLE IF NOT EXISTS coin.cash_transaction_summary (
    userid bigint,
    logid timeuuid,
    transactionwith bigint,
    transactiondate bigint,
    transactiontype int,
    direction int,
    cashamount float,
    currency text,
    PRIMARY KEY (userid, logid)
);

CREATE TABLE IF NOT EXISTS coin.coin_saleorder (
    transactionid bigint PRIMARY KEY,
    created_at bigint,
    updated_at bigint,
    locked_at bigint,
    coinamount int,
    price double,
    sellerid bigint,
    buyerid bigint,
    paymentmethod int,
    salestatus int,
    country text,
    currency text
);

CREATE TABLE IF NOT EXISTS coin.coin_saleorder_by_amount (
    partition int,
    coinamount int,
    transactionid bigint,
    PRIMARY KEY (partition, coinamount, transactionid)
);

CREATE TABLE IF NOT EXISTS coin.coin_saleorder_by_price (
    partition int,
    price double,
    transactionid bigint,
    PRIMARY KEY (partition, price, transactionid)
);

CREATE TABLE IF NOT EXISTS coin.coin_saleorder_by_date (
    partition int,
    updated_at bigint,
    transactionid bigint,
    PRIMARY KEY (partition, updated_at, transactionid)
);

CREATE TABLE IF NOT EXISTS coin.coin_saleorder_by_payment_type (
    partition int,
    paymentmethod int,
    transactionid bigint,
    PRIMARY KEY (partition, paymentmethod, transactionid)
);

-- Newest transaction first, so that scrolling down from the top pages through older orders.
CREATE TABLE IF NOT EXISTS coin.coin_exchange_log (
    userid bigint,
    direction int,
    transactionid bigint,
    PRIMARY KEY (userid, direction, transactionid)
) WITH CLUSTERING ORDER BY (direction ASC, transactionid DESC);

CREATE TABLE IF NOT EXISTS coin.coin_onsale_counter (
    partition int PRIMARY KEY,
    count counter
);
