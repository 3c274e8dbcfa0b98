# Sourced by stubs/start.sh and stubs/stop.sh: a RabbitMQ node (Debian's rabbitmq-server, run as root without
# systemd) whose state, logs, cookie and PID files live under stubs/rabbitmq/run/.
RMQ_DIR=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
RMQ_RUN=$RMQ_DIR/run
export HOME=$RMQ_RUN                                  # the node's and rabbitmqctl's .erlang.cookie
export RABBITMQ_CONF_ENV_FILE=$RMQ_DIR/rabbitmq-env.conf   # instead of /etc/rabbitmq/rabbitmq-env.conf
export RABBITMQ_NODENAME=stubs@localhost              # not "rabbit": a system node may run beside it
export RABBITMQ_DIST_PORT=25673                       # not 25672, the system node's
export RABBITMQ_CONFIG_FILE=$RMQ_RUN/rabbitmq.conf
export RABBITMQ_ENABLED_PLUGINS_FILE=$RMQ_RUN/enabled_plugins
export RABBITMQ_MNESIA_BASE=$RMQ_RUN/mnesia
export RABBITMQ_LOG_BASE=$RMQ_RUN/log
export RABBITMQ_PID_FILE=$RMQ_RUN/rabbit.pid
export ERL_EPMD_ADDRESS=127.0.0.1                     # epmd on loopback only
export RABBITMQ_SERVER_ADDITIONAL_ERL_ARGS="-kernel inet_dist_use_interface {127,0,0,1}"
RMQ_CTL=/usr/lib/rabbitmq/bin/rabbitmqctl             # not /usr/sbin/rabbitmqctl: that one su's to user rabbitmq
